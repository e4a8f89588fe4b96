/*
 * Fetches an HMS push token on its own thread for the app id read from the AGConnect config, then
 * answers the Flutter result on the main looper with either the token or an error.
 */
package app.push.huawei;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import android.os.Handler;
import android.os.Looper;

import app.push.plugin.FlutterPushPlugin;

import io.flutter.plugin.common.MethodChannel;

public final class TokenFetchThread extends Thread {
    public final MethodChannel.Result result;

    public TokenFetchThread(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void run() {
        try {
            String appId = HmsPushHelper.getAppId();
            String token = HmsInstanceId.getInstance(FlutterPushPlugin.getContext()).getToken(appId, "HCM");
            // deliver the token on the UI thread
            new Handler(Looper.getMainLooper()).post(new TokenResultTask(this, token));

        } catch (ApiException e) {
            // Failed
            System.out.println("get token failed: " + e);
            // Only ApiException is caught here, and its message becomes the error detail under
            // code getToken.
            new Handler(Looper.getMainLooper()).post(() -> result.error("getToken", e.getMessage(), null));
        }
    }
}
