/*
 * Static logging facade that formats a message with MessageFormat and hands it to the xlog Log
 * method matching its level. The long names (debug, info, warn, error) and short aliases (d, i, w,
 * e) all funnel into log(tag, level, format, args), which formats and then calls printLog. The
 * Throwable overloads skip formatting and append the stack trace instead. Overloads without a tag
 * use the class tag and info level.
 */
package app.log;

import com.tencent.mars.xlog.Log;

import app.util.MessageFormat;

public class AppLog {
    public static final int LEVEL_VERBOSE = -1;
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARNING = 2;
    public static final int LEVEL_ERROR = 3;
    private static final String TAG = "AppLog";

    public static void debug(String tag, String format, Object... args) {
        log(tag, LEVEL_DEBUG, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        log(tag, LEVEL_INFO, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        log(tag, LEVEL_WARNING, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        log(tag, LEVEL_ERROR, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        log(tag, LEVEL_DEBUG, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(tag, LEVEL_INFO, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(tag, LEVEL_WARNING, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(tag, LEVEL_ERROR, format, args);
    }

    /**
     * Skips placeholder substitution, so any braces in msg reach the output unchanged; the stack
     * trace follows on a new line.
     */
    public static void e(String tag, String msg, Throwable t) {
        printLog(tag, LEVEL_ERROR, msg + '\n' + android.util.Log.getStackTraceString(t));
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void info(String msg) {
        log(TAG, LEVEL_INFO, msg);
    }

    public static void error(String msg) {
        log(TAG, LEVEL_ERROR, msg);
    }

    /**
     * Resolves to the varargs overload with no arguments, so the message is logged at info level
     * and any {} stays literal.
     */
    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void logTagged(String tag, String msg) {
        log(tag, msg);
    }

    public static void log(String tag, String format, Object... args) {
        log(tag, LEVEL_INFO, format, args);
    }

    public static void log(String tag, int level, String format, Object... args) {
        String msg = MessageFormat.format(format, args);
        printLog(tag, level, msg);
    }

    /**
     * Levels outside -1..3 match no case and nothing is written, since there is no default branch.
     */
    public static void printLog(String tag, int level, String msg) {
        switch (level) {
            case AppLog.LEVEL_VERBOSE:
                Log.v(tag, msg);
                break;
            case AppLog.LEVEL_DEBUG:
                Log.d(tag, msg);
                break;
            case AppLog.LEVEL_INFO:
                Log.i(tag, msg);
                break;
            case AppLog.LEVEL_WARNING:
                Log.w(tag, msg);
                break;
            case AppLog.LEVEL_ERROR:
                Log.e(tag, msg);
                break;
        }
    }
}
