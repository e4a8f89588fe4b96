package com.quavatro.ingkee.autotrack.utils;

import android.util.Log;

/**
 * Log of the auto-track and tracker SDK; info lines only while debug is on.
 */
public class AutoTrackLogger {
    public static final String TAG = "AutoTrack";
    /**
     * Set by AutoTrackManager.refreshAutoTrackConfig; e() logs whatever its value.
     */
    public static volatile boolean debug;

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }
}
