package app.connection.link.transport.util;

import app.connection.ConnConfig;
import app.connection.ConnectionManager;

/**
 * Logs through the configured Logger2, or Logger2.DEFAULT before the connection is configured.
 */
public final class LogUtil {
    private LogUtil() {
    }

    private static Logger2 logger() {
        ConnConfig config = ConnectionManager.getInstance().config;
        return config != null && config.logger != null ? config.logger : Logger2.DEFAULT;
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
