/*
 * Bridges native push handling to Dart over the flutter_push method channel. Engine attachment
 * stores the application context and channel in static state and subscribes the shared message
 * observer, while activity attachment stores the current activity and listens for new intents. The
 * handler set on the channel is a separate instance, so it reads everything it needs from the
 * static fields. handleNotificationIntent sorts intents into a local notification tap, a JSON push
 * payload, a MiPush message or a tracking link; it sends the first three to Dart as a map holding
 * an empty notification map and a data map.
 */
package app.push.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.mipush.sdk.MiPushMessage;

import app.push.PushDispatcher;

import push.flutter.bridge.PushChannelHolder;
import push.flutter.bridge.PushMessageObserver;
import push.flutter.bridge.PushPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterPushPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware,
        PluginRegistry.NewIntentListener {
    /**
     * Set on each engine attach and read from worker threads by the push helpers and
     * NotificationTask; volatile makes the write visible to them.
     */
    public static volatile Context appContext;
    /**
     * Null until an activity attaches and again after a configuration-change detach;
     * openAppSettings and NotificationTask need it set.
     */
    public static Activity activity;

    public static Context getAppContext() {
        return FlutterPushPlugin.appContext;
    }

    public static Activity getActivity() {
        return FlutterPushPlugin.activity;
    }

    public static Activity getCurrentActivity() {
        return FlutterPushPlugin.activity;
    }

    public static Context getContext() {
        return FlutterPushPlugin.appContext;
    }

    /**
     * Opens the system details screen for this package and needs both the context and an attached
     * activity.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", appContext.getPackageName(), null));
        activity.startActivity(intent);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        activityPluginBinding.addOnNewIntentListener(this);
        setActivity(activityPluginBinding.getActivity());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        final MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_push");
        setAppContext(flutterPluginBinding.getApplicationContext());
        PushPlugin.setChannel(channel);
        PushChannelHolder.setChannel(channel);
        // Long-connection pushes go to Dart as onMessage from now on; earlier ones had no observer.
        ((Observable) PushDispatcher.getInstance().observable).addObserver(PushMessageObserver.INSTANCE);
        // A fresh instance handles calls, and it shares the activity and context with this one
        // only through the static fields.
        channel.setMethodCallHandler(new FlutterPushPlugin());
    }

    @Override
    public void onDetachedFromActivity() {
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Cleared during a configuration change and restored in
        // onReattachedToActivityForConfigChanges.
        setActivity(null);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("configure")) {
            // Replays the current activity intent to Dart, first its data string and then any
            // notification tap it carries. Each configure call replays the same intent again, and
            // without an activity it still answers true.
            Activity activity = getActivity();
            if (activity != null) {
                PushChannelHolder.notifyIntent(activity.getIntent().getDataString());
                handleNotificationIntent(activity.getIntent());
            }
            result.success(true);
        } else if ("sendLocalNotification".equals(call.method)) {
            // The result is answered later from NotificationTask, not here.
            this.showNotification(call, result);
        } else if ("openNotificationSetting".equals(call.method)) {
            this.openAppSettings();
            result.success(true);
        } else {
            // Any method not matched above is delegated to PushPlugin together with the result.
            PushPlugin.handleMethodCall(call, result);
        }
    }

    //初始化context
    public static void setAppContext(Context appContext) {
        FlutterPushPlugin.appContext = appContext;
    }

    public final void showNotification(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        new Thread(new NotificationTask(this, call, result)).start();
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        // Only an intent recognised as push-related is stored on the activity, so a later
        // configure replays it, and only then is its data string sent. The returned flag tells the
        // embedding whether the intent was consumed.
        boolean res = handleNotificationIntent(intent);
        if (res) {
            if (getActivity() != null) {
                Activity activity = getActivity();
                activity.setIntent(intent);
                PushChannelHolder.notifyIntent(intent.getDataString());
            }
        }
        return res;
    }

    /**
     * Checks run in order and the first match wins. For example, an intent carrying the local
     * click marker and a push data extra is reported as a local click with no payload key. An
     * intent without extras returns false at once.
     */
    public static boolean handleNotificationIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (null == extras) return false;
        System.out.println("newIntent:" + extras.toString());
        if ("FLUTTER_LOCAL_NOTIFICATION_CLICK".equals(intent.getAction()) || "FLUTTER_LOCAL_NOTIFICATION_CLICK".equals(intent.getStringExtra("click_action"))) {
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> notification = new HashMap<>();
            Map<String, Object> data = new HashMap<>();

            // Every non-null extra is copied unchanged, including click_action itself.
            for (String key : extras.keySet()) {
                Object data1 = extras.get(key);
                if (data1 != null) {
                    data.put(key, data1);
                }
            }

            result.put("notification", notification);
            result.put("data", data);
            PushChannelHolder.notifyNotificationClick(result);
            return true;
        }

        // For a server push, the raw data extra is copied like the others and also repeated under
        // payload.
        if (isPushPayload(extras.getString("data"))) {
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> notification = new HashMap<>();
            Map<String, Object> data = new HashMap<>();

            for (String key : extras.keySet()) {
                Object data1 = extras.get(key);
                if (data1 != null) {
                    data.put(key, data1);
                }
            }

            String dp = extras.getString("data");
            data.put("payload", dp == null ? "" : dp);

            result.put("notification", notification);
            result.put("data", data);
            PushChannelHolder.notifyNotificationClick(result);
            return true;
        }
        // For a MiPush message extra, only its content string is sent as payload and the other
        // extras are dropped.
        if (isPushMessage((MiPushMessage) extras.getSerializable("key_message"))) {
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> notification = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            MiPushMessage message = (MiPushMessage) extras.getSerializable("key_message");
            if (null == message) return false;
            data.put("payload", message.getContent());

            result.put("notification", notification);
            result.put("data", data);
            PushChannelHolder.notifyNotificationClick(result);
            return true;
        }
        // A tracking link is consumed without notifying Dart.
        if (isTrackingPayload(intent.getDataString())) {
            return true;
        }
        return false;
    }

    /**
     * Plain substring test on the intent data string; any URI containing pid anywhere, even inside
     * a word such as rapid, matches.
     */
    public static boolean isTrackingPayload(String payload) {
        if (null == payload || TextUtils.isEmpty(payload)) return false;
        return payload.contains("adj_label") || payload.contains("pid");
    }

    /**
     * True only for JSON whose ms array has a first object with tp equal to push, e.g.
     * {"ms":[{"tp":"push"}]}. A missing key, an empty array or invalid JSON ends in JSONException
     * and false.
     */
    public static boolean isPushPayload(String payload) {
        if (null == payload || TextUtils.isEmpty(payload)) return false;
        try {
            JSONObject jsonObject = new JSONObject(payload);
            return jsonObject.getJSONArray("ms")
                    .getJSONObject(0)
                    .getString("tp")
                    .equals("push");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Same test applied to the MiPush message content; a null message or empty content gives
     * false.
     */
    public static boolean isPushMessage(MiPushMessage message) {
        if (null == message) return false;
        try {
            String payload = message.getContent();
            if (null == payload || TextUtils.isEmpty(payload)) return false;
            JSONObject jsonObject = new JSONObject(payload);
            return jsonObject.getJSONArray("ms")
                    .getJSONObject(0)
                    .getString("tp")
                    .equals("push");
        } catch (JSONException e) {
            return false;
        }
    }

    //更新activity
    public static void setActivity(Activity _activity) {
        activity = _activity;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        binding.addOnNewIntentListener(this);
        setActivity(binding.getActivity());
    }

}
