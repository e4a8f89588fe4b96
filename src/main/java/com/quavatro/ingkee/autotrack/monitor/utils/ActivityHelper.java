/*
 * Fans the Application's activity lifecycle out to every callback registered under a key, in
 * registration order. init must be called with the Application before any callback fires. The
 * callback map is guarded by the instance lock, but each event is dispatched on a copy taken under
 * that lock, so the callbacks themselves run without holding it. The background flag is only
 * stored here; setBackground writes it and other code reads it.
 */
package com.quavatro.ingkee.autotrack.monitor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands the Application's activity lifecycle to the callbacks registered under a key.
 */
public class ActivityHelper implements Application.ActivityLifecycleCallbacks {
    private static final ActivityHelper sInstance = new ActivityHelper();
    /**
     * A LinkedHashMap keeps callbacks in order of first registration; registering an existing key
     * again replaces its callback in place.
     */
    private final Map<String, ActivityLifeCallback> callbacks = new LinkedHashMap<>();
    private Application application;
    /**
     * Volatile so a write from one thread is seen by readers on others; nothing in this class
     * changes it on lifecycle events.
     */
    public volatile boolean background;

    public interface ActivityLifeCallback {
        void onActivityCreate(Activity activity);

        void onActivityStart(Activity activity);

        void onActivityResume(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityStop(Activity activity);

        void onActivityDestroy(Activity activity);
    }

    public static ActivityHelper getInstance() {
        return sInstance;
    }

    /**
     * Registers once with each Application given.
     */
    public synchronized void init(Application app) {
        // Calling init again with the same Application does nothing, so this listener is not added
        // to it twice and each event is not dispatched twice.
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized void registerLifeCallback(String key, ActivityLifeCallback callback) {
        callbacks.put(key, callback);
    }

    public synchronized void unRegisterLifeCallback(String key) {
        callbacks.remove(key);
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    /**
     * A copy made under the lock lets a callback register or unregister during dispatch without a
     * ConcurrentModificationException, and keeps the lock free while callbacks run.
     */
    private synchronized ArrayList<ActivityLifeCallback> snapshot() {
        return new ArrayList<>(callbacks.values());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifeCallback c : snapshot()) c.onActivityCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifeCallback c : snapshot()) c.onActivityStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifeCallback c : snapshot()) c.onActivityResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifeCallback c : snapshot()) c.onActivityPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifeCallback c : snapshot()) c.onActivityStop(activity);
    }

    /**
     * Not forwarded, because ActivityLifeCallback has no method for saving state.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifeCallback c : snapshot()) c.onActivityDestroy(activity);
    }
}
