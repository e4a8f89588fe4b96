/*
 * Runnable that forwards the payload of a tapped notification to Dart as an onNotificationClick
 * call on the shared channel.
 */
package push.flutter.bridge;

import java.util.Map;

public final class NotificationClickNotifier implements Runnable {

    public final Map payload;

    public NotificationClickNotifier (final Map payload) {

        this.payload = payload;
    }
    @Override
    public void run () {

        PushChannelHolder.getChannel().invokeMethod("onNotificationClick", payload);
    }
}
