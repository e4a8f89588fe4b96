/*
 * Runnable that sends a push token to Dart as an onToken call on the shared channel.
 */
package push.flutter.bridge;

public final class TokenNotifier implements Runnable {

    public final String token;

    public TokenNotifier (final String token) {

        this.token = token;
    }
    @Override
    public void run () {

        PushChannelHolder.getChannel().invokeMethod("onToken", token);
    }
}
