// Stand-in for the device-id SDK's entry point (cn.shuzilm.core.Main): init with an app key, then
// smid (getQueryID) and oaid (getOpenAnmsID) answered later on the SDK's own thread through
// Listener.handler. The stand-in holds no key and accepts none unless a test registers it; before
// an accepted init nothing is answered. The ids are derived from ANDROID_ID and a UUID drawn once a
// process, so they stay the same for one device within a run.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class Main {
    /** Held by device/id's binder tasks around each call to the id service. */
    public static final ReentrantLock mLock = new ReentrantLock();
    private static final Set<String> ACCEPTED_KEYS = ConcurrentHashMap.newKeySet();
    private static final String PROCESS_SEED = UUID.randomUUID().toString();
    private static final AtomicInteger QUERIES = new AtomicInteger();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "shuzilm-stand-in");
        t.setDaemon(true);
        return t;
    });
    private static volatile boolean ready;

    public static void init(Context context, String key) {
        ready = key != null && ACCEPTED_KEYS.contains(key);
    }

    public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
        answer("smid", context, listener);
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        answer("oaid", context, listener);
    }

    /** device/id's tasks hand the codes and counters they read here; the stand-in keeps none. */
    public static void a(int value) {
    }

    private static void answer(String kind, Context context, Listener listener) {
        QUERIES.incrementAndGet();
        if (!ready) {
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = kind + ":" + androidId + ":" + PROCESS_SEED;
        String id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        WORKER.execute(() -> listener.handler(id));
    }

    /** Test hook: makes init accept this key. */
    public static void acceptKeyForTest(String key) {
        ACCEPTED_KEYS.add(key);
    }

    /** Test hook: how many smid/oaid queries the process has made. */
    public static int queryCountForTest() {
        return QUERIES.get();
    }
}
