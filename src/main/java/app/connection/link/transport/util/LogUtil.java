/*
 * Static logging front end. Every call looks the sink up again, so a logger set in the connection
 * config takes effect from the next line on. The one-letter methods duplicate the named ones: i
 * matches info and e matches error.
 */
package app.connection.link.transport.util;

import app.connection.ConnConfig;
import app.connection.ConnectionManager;

/**
 * Logs through the configured LogSink, or LogSink.DEFAULT before the connection is configured.
 */
public final class LogUtil {
    private LogUtil() {
    }

    private static LogSink logger() {
        ConnConfig config = ConnectionManager.getInstance().config;
        // Falls back to DEFAULT when either the config or its logger is null.
        return config != null && config.logger != null ? config.logger : LogSink.DEFAULT;
    }

    public static void info(String tag, String msg) {
        logger().info(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        logger().error(tag, msg, e);
    }

    public static void i(String tag, String msg) {
        logger().info(tag, msg);
    }

    public static void w(String tag, String msg) {
        logger().warn(tag, msg);
    }

    public static void d(String tag, String msg) {
        logger().debug(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        logger().error(tag, msg, e);
    }
}
