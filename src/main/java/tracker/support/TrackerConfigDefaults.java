/*
 * Static fallbacks that a TrackerConfig can delegate to. They give empty strings for biz, logId
 * and mdPath, a new empty extras map on each call, a retry interval of 5000, and one lazily built
 * OkHttpClient.
 */
package tracker.support;

import com.quavatro.ingkee.tracker.TrackerConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The default members of TrackerConfig (Kotlin's TrackerConfig$DefaultImpls).
 */
public final class TrackerConfigDefaults {
    /**
     * Built on the first getOkHttpClient call, then reused.
     */
    private static OkHttpClient client;

    private TrackerConfigDefaults() {
    }

    public static String getBiz(TrackerConfig config) {
        return "";
    }

    public static HashMap<String, String> getExtras(TrackerConfig config) {
        // A fresh map per call, so one caller's edits never reach another caller.
        return new HashMap<>();
    }

    public static String getLogId(TrackerConfig config) {
        return "";
    }

    public static String getMdPath(TrackerConfig config) {
        return "";
    }

    /** One client shared by every config. */
    public static synchronized OkHttpClient getOkHttpClient(TrackerConfig config) {
        if (client == null) {
            // Connect and read timeouts are 10 seconds each; synchronized stops two first callers
            // from building two clients.
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
        }
        return client;
    }

    public static int getRetryInterval(TrackerConfig config) {
        return 5000;
    }
}
