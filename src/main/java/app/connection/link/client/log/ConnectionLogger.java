package app.connection.link.client.log;

import app.connection.link.transport.util.LogUtil;

/**
 * Writes a connection's own log lines under one tag.
 */
public class ConnectionLogger {
    public final String tag;

    public ConnectionLogger(String tag) {
        this.tag = tag;
    }

    /**
     * Goes through LogUtil, so the configured LogSink applies once it is set.
     */
    public void log(String msg) {
        LogUtil.info(tag, msg);
    }
}
