/*
 * Routes the connection's LogSink calls to the app's AppLog, except debug, which goes straight to
 * android.util.Log; errors get the throwable's stack trace appended as text.
 */
package app.connection.refresh;

import android.util.Log;

import app.connection.link.transport.util.LogSink;
import app.log.AppLog;

/**
 * 自定义日志模块
 */
public class LogAdapter implements LogSink {
    @Override
    public void error(String tag, String msg, Throwable e) {
        AppLog.e(tag, "%s, exception: %s", msg, Log.getStackTraceString(e));
    }

    /*Debug*/
    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        AppLog.w(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        AppLog.i(tag, msg, new Object[0]);
    }
}
