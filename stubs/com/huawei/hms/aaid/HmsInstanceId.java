// Stand-in for Huawei HMS's HmsInstanceId (HMS SDK, not on Maven Central): a push token made on the device from the app id and a random UUID, kept per app id and scope.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import com.huawei.hms.common.ApiException;
import java.util.UUID;

public class HmsInstanceId {
    private final SharedPreferences prefs;

    private HmsInstanceId(Context context) {
        prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /** Refuses a blank app id, as HMS does without an AGConnect configuration. */
    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) throw new ApiException("getToken: no app id");
        String key = "token/" + appId + "/" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            // HMS fetches tokens from its server; this stub makes one locally.
            token = appId + "-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }
}
