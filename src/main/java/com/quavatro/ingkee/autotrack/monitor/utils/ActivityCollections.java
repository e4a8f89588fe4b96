/*
 * Keeps the live activities by class name, held weakly so the map does not keep them alive.
 */
package com.quavatro.ingkee.autotrack.monitor.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live activities by class name, held weakly.
 */
public class ActivityCollections {
    private static final ActivityCollections sInstance = new ActivityCollections();
    /**
     * Keyed by class name, so a second instance of the same activity class replaces the first
     * one's entry.
     */
    private final Map<String, WeakReference<Activity>> activities = new LinkedHashMap<>();

    public static ActivityCollections getInstance() {
        return sInstance;
    }

    public synchronized void recordActivity(Activity activity) {
        activities.put(activity.getClass().getName(), new WeakReference<>(activity));
    }

    /**
     * Removes by class name, so the entry goes whichever instance of that class recorded it.
     */
    public synchronized void removeActivity(String className) {
        activities.remove(className);
    }
}
