/*
 * Thin static wrappers over the HMS Push SDK that rely on the context the plugin stores when it
 * attaches to the engine. Token requests are handed to a worker thread that answers the Flutter
 * result later.
 */
package app.push.huawei;

import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.push.HmsMessaging;

import app.push.plugin.FlutterPushPlugin;

import io.flutter.plugin.common.MethodChannel;

public class HmsPushHelper {

    public static String getAppId() {
        String appId = AGConnectServicesConfig.fromContext(FlutterPushPlugin.getContext()).getString("client/app_id");
        // A missing or empty app id is returned as an empty string, never null.
        if (null == appId || TextUtils.isEmpty(appId)) return "";
        return appId;
    }

    static public void enablePush() {
        try {
            HmsMessaging.getInstance(FlutterPushPlugin.getContext()).turnOnPush();
        } catch (Exception e) {
            // failures are ignored
        }
    }

    static public void fetchToken(MethodChannel.Result result) {
        new TokenFetchThread(result).start();
    }

    static public void setAutoInitEnabled(boolean enable) {
        HmsMessaging.getInstance(FlutterPushPlugin.getContext()).setAutoInitEnabled(enable);
    }
}
