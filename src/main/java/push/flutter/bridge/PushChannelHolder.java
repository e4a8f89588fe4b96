/*
 * Holds the single channel used to call into Dart and turns native push events into UI-thread
 * tasks that invoke it. Each notify method builds a notifier runnable and posts it to the current
 * activity's UI thread. setChannel must have run before any posted task executes, because the
 * notifiers read the channel only when they run.
 */
package push.flutter.bridge;

import app.push.plugin.FlutterPushPlugin;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class PushChannelHolder {

    public static MethodChannel channel;

    public static MethodChannel getChannel () {

        return channel;
    }

    public static void setChannel (final MethodChannel channel) {

        PushChannelHolder.channel = channel;
    }

    public static void notifyToken (final String token) {

        // With no current activity the event is dropped, not queued, so events that arrive before
        // an activity exists are lost.
        if (FlutterPushPlugin.getCurrentActivity() == null) {
            return;
        }

        FlutterPushPlugin.getCurrentActivity().runOnUiThread(new TokenNotifier(token));
    }

    public static void notifyMessage (final Map payload) {

        if (FlutterPushPlugin.getCurrentActivity() == null) {

            return;
        }

        FlutterPushPlugin.getCurrentActivity().runOnUiThread(new MessageNotifier(payload));
    }

    public static void notifyNotificationClick (final Map payload) {

        if (FlutterPushPlugin.getCurrentActivity() == null) {
            return;
        }

        FlutterPushPlugin.getCurrentActivity().runOnUiThread(new NotificationClickNotifier(payload));
    }

    public static void notifyIntent (final String intentData) {

        if (FlutterPushPlugin.getCurrentActivity() == null) {
            return;
        }

        FlutterPushPlugin.getCurrentActivity().runOnUiThread(new IntentNotifier(intentData));
    }

    public static void notifyError (final int errorCode, final String errorMsg) {

        if (FlutterPushPlugin.getCurrentActivity() == null) {

            return;
        }

        FlutterPushPlugin.getCurrentActivity().runOnUiThread(new ErrorNotifier(errorCode, errorMsg));
    }

}
