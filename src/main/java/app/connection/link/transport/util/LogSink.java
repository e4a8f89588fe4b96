/*
 * Abstracts four log levels so the connection layer can send output to another sink. DEFAULT
 * forwards each level to android.util.Log with the same tag and message; only error also passes
 * the throwable.
 */
package app.connection.link.transport.util;

import android.util.Log;

/**
 * Log sink of the connection layer.
 */
public interface LogSink {
    LogSink DEFAULT = new LogSink() {
        @Override
        public void error(String tag, String msg, Throwable e) {
            Log.e(tag, msg, e);
        }

        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }
    };

    void error(String tag, String msg, Throwable e);

    void debug(String tag, String msg);

    void warn(String tag, String msg);

    void info(String tag, String msg);
}
