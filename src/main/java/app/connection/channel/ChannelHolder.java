/*
 * Holds the current Connection, creating it lazily, and serializes start and stop on the holder's
 * lock.
 */
package app.connection.channel;

import app.connection.core.ConnectionCore;
import app.connection.ConnectionManager;
import app.subscribe.SubscribeClient;
import app.connection.link.transport.session.ConnectionUid;

import java.util.Collection;
import java.util.Map;

public class ChannelHolder {

    public volatile Connection channel;

    /**
     * A Connection is created only while none is held, and only then are the registered subscribe
     * clients re-subscribed; on an existing connection, start is simply called again with the same
     * reason text.
     */
    public synchronized void start(ConnectionUid uid) {
        if (channel == null) {
            channel = ConnectionManager.createChannel(uid);
            //自动恢复订阅
            Map<String, SubscribeClient> subscribeClientMap = ConnectionCore.getInstance()
                    .getSubscribeClients();
            if (subscribeClientMap != null && subscribeClientMap.size() > 0) {
                Collection<SubscribeClient> subscribeCollection = subscribeClientMap.values();
                for (SubscribeClient client : subscribeCollection) {
                    client.subscribe();
                }
            }
        }
        channel.start("process start");
    }

    /**
     * Shuts down the connection if one is held, then drops every subscribe client and the
     * reference, so the next start builds a fresh connection with nothing to restore.
     */
    public synchronized void stop() {
        if (channel != null) {
            channel.shutdown();
        }
        ConnectionCore.getInstance()
                .getSubscribeClients()
                .clear();
        channel = null;
    }


    public synchronized Connection getChannel() {
        return channel;
    }

    public Connection getConnection() {
        return getChannel();
    }


}
