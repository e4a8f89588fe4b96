/*
 * Runnable that forwards a raw intent string to Dart as an onIntent call on the shared push
 * channel.
 */
package push.flutter.bridge;

public final class IntentNotifier implements Runnable {

    public final String intentData;

    public IntentNotifier (final String intentData) {

        this.intentData = intentData;
    }
    @Override
    public void run () {

        PushChannelHolder.getChannel().invokeMethod("onIntent", intentData);
    }
}
