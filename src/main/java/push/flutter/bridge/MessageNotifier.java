/*
 * Runnable that forwards a push message map unchanged to Dart as an onMessage call on the shared
 * channel.
 */
package push.flutter.bridge;

import java.util.Map;

public final class MessageNotifier implements Runnable {

    public final Map payload;

    public MessageNotifier (final Map payload) {

        this.payload = payload;
    }
    @Override
    public void run () {

        PushChannelHolder.getChannel().invokeMethod("onMessage", payload);
    }

}
