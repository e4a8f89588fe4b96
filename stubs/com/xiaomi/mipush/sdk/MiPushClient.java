// Stand-in for MiPush's MiPushClient (Xiaomi SDK, not on Maven Central): registering makes a regId from the app id and a random UUID, kept in the app's "mipush" preferences.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class MiPushClient {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    /** A new app id gets a new regId; registering again with the same one keeps it. */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences p = prefs(context);
        // Made locally; MiPush fetches the regId from its server asynchronously.
        if (!appId.equals(p.getString("app_id", null))) {
            p.edit().putString("app_id", appId).putString("reg_id", appId + "-" + UUID.randomUUID()).apply();
        }
        Logger.log("registered " + appId);
    }

    /** Null until registered. */
    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }
}
