// Stand-in for Huawei HMS push's HmsMessaging (HMS SDK, not on Maven Central): keeps the push switches in the app's "hms_push" preferences.
package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;

public class HmsMessaging {
    private final SharedPreferences prefs;

    private HmsMessaging(Context context) {
        prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    /**
     * Unlike HMS, returns no Task; only stores a flag.
     */
    public void turnOnPush() {
        prefs.edit().putBoolean("push_on", true).apply();
    }

    public void setAutoInitEnabled(boolean enable) {
        prefs.edit().putBoolean("auto_init", enable).apply();
    }
}
