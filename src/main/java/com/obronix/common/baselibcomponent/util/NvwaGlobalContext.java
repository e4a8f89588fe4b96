package com.obronix.common.baselibcomponent.util;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Application context set by the components at start-up; null before that.
 */
public class NvwaGlobalContext {
    /**
     * The static field outlives every activity, so only the application context belongs here.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
