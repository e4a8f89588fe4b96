/*
 * Answers a pending getToken call with the registration id from XiaomiPushHelper.getRegId, read at
 * the moment the task runs.
 */
package push.flutter.bridge;

import app.push.xiaomi.XiaomiPushHelper;

import io.flutter.plugin.common.MethodChannel;

public final class TokenResultTask implements Runnable {

    public final MethodChannel.Result result;

    public TokenResultTask(MethodChannel.Result result) {

        this.result = result;
    }


    @Override
    public final void run () {

        result.success(XiaomiPushHelper.getRegId());
    }
}
