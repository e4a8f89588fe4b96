/*
 * Handles the push plugin's method calls from Dart: starting vendor push, returning a vendor
 * token, and reporting the vendor with its system version. handleMethodCall routes each call by
 * name. Vendor checks come from VendorDetector, and vendor work is delegated to HmsPushHelper and
 * XiaomiPushHelper. Token and phone-type replies are posted to the main looper, and the version
 * helpers read system properties through a shell command.
 */
package push.flutter.bridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.push.huawei.HmsPushHelper;
import app.push.xiaomi.XiaomiPushHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PushPlugin {

    public static MethodChannel channel;

    public static void setChannel (final MethodChannel channel) {

        PushPlugin.channel = channel;
    }

    public static void handleMethodCall (final MethodCall call, final MethodChannel.Result result) {

        if (call.method.equals("getPlatformVersion")) {

            result.success("Android " + android.os.Build.VERSION.RELEASE);

        } else if (call.method.equals("initPush")) {

            initPush(call);
            // Success is reported as soon as initPush returns, whatever the vendor registration
            // goes on to do.
            result.success(true);

        } else if (call.method.equals("getToken")) {        // 获取厂商推送regid

            getToken(result);

        } else if (call.method.equals("getPhoneType")) {    // 手机厂商信息

            getPhoneType(result);

        } else {

            result.notImplemented();
        }
    }

    public static void initPush (final MethodCall call) {

        // hms_enable must be sent as a boolean, since the value is unboxed here.
        boolean hmsEnabled = call.<Boolean>argument("hms_enable");

        // step 1: 注册华为厂商推送
        if (VendorDetector.isHuawei() && hmsEnabled) {

            HmsPushHelper.setAutoInitEnabled(true);
            HmsPushHelper.enablePush();
        }

        // step 2: 注册小米厂商推送
        if (VendorDetector.isXiaomi()) {

            String miAppKey = call.<String>argument("mi_appkey");
            String miAppId = call.<String>argument("mi_appid");
            // Registration is skipped when either the app id or the app key is null or empty.
            if (!TextUtils.isEmpty(miAppId) && !TextUtils.isEmpty(miAppKey)) {

                XiaomiPushHelper.register(miAppId, miAppKey);
            }
        }
    }

    // ==================================== 获取 token 方法 ===========================================

    public static void getToken (final MethodChannel.Result result) {

        // step 1: 获取华为厂商token
        if (VendorDetector.isHuawei()) {

            // The result is handed to HmsPushHelper.fetchToken, which is left to answer it.
            HmsPushHelper.fetchToken(result);
        }

        // step 2: 获取小米厂商推送regid
        if (VendorDetector.isXiaomi()) {

            new Handler(Looper.getMainLooper()).post(new TokenResultTask(result));
        }

        // Other vendors have no push token.
        if (!VendorDetector.isHuawei() && !VendorDetector.isXiaomi()) {

            // Calls from any other vendor are answered with null rather than left pending.
            result.success(null);
        }
    }

    // ====================================== 获取手机厂商信息 ======================================

    public static void getPhoneType (final MethodChannel.Result result) {

        // The vendor lookup runs on the main looper and replies from there.
        new Handler(Looper.getMainLooper()).post(new PhoneTypeTask(result));
    }

    // ======================================= 通用方法 ===========================================

    /**
     * @param propName: ro.miui.ui.version.name
     */
    public static String getProp (final String propName) {

        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command and keeps only the first line of its output. An
            // IOException returns null, and empty output also gives null from readLine.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {

            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * Return the MIUI version name.
     */
    public static String getMiuiVersion () {

        return readMiuiVersionName();
    }

    /**
     * Return the MIUI version name.
     */
    public static String readMiuiVersionName () {

        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            // This comparison is case-sensitive, unlike VendorDetector.isXiaomi, so a manufacturer
            // string that differs only in case returns an empty version.
            if (manufacturer.equals("Xiaomi")) {
                return getProp("ro.miui.ui.version.name");
            }
        }
        return "";
    }
}
