/*
 * Carries an error code and message and, when run, sends them to the Dart side as an onError call
 * with a two-key map on the shared push channel.
 */
package push.flutter.bridge;

import java.util.HashMap;
import java.util.Map;

public final class ErrorNotifier implements Runnable {

    public final int errorCode;
    public final String errorMsg;

    public ErrorNotifier (final int errorCode, final String errorMsg) {

        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run () {

        Map map = new HashMap();
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);

        PushChannelHolder.getChannel().invokeMethod("onError", map);
    }
}
