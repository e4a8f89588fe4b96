package com.wellara.core.network.utils;

import android.util.Log;

/**
 * Log lines of the network module under one tag.
 */
public final class NetworkLogger {
    /**
     * One tag for every network line, so logcat can filter the module.
     */
    private static final String TAG = "IKNetwork";

    private NetworkLogger() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
