/*
 * Builds one Connection for a given ConnectionUid; ConnectionManager.createChannel calls the
 * configured one.
 */
package app.connection.channel;

import app.connection.link.transport.session.ConnectionUid;

public interface ChannelFactory {
    Connection create(ConnectionUid uid);
}
