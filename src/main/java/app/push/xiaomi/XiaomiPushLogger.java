/*
 * Forwards every MiPush SDK log line, with or without a throwable, to Flutter's debug log under
 * one fixed tag.
 */
package app.push.xiaomi;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

import io.flutter.Log;

public final class XiaomiPushLogger implements LoggerInterface {
    @Override
    public void log(String content, Throwable t) {
        Log.d("XiaoMi.Push", content, t);
    }

    @Override
    public void log(String content) {
        Log.d("XiaoMi.Push", content);
    }
}
