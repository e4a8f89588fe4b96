package com.obronix.common.serviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;

/** The application context of the service-info package, set by ServiceInfoComponent. */
public class ServiceInfoContext {
    @SuppressLint("StaticFieldLeak")
    private static volatile Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
