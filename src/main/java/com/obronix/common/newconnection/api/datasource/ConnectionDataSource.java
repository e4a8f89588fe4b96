package com.obronix.common.newconnection.api.datasource;

import com.obronix.common.newconnection.api.ConnImplManager;
import com.obronix.common.newconnection.api.ConnectionInterface;
import com.obronix.common.newconnection.api.listener.ConnMsgListener;

import app.sytato.router2.RoomMessageListener;

/**
 * A RoomMessageListener for one message type that registers with a ConnectionInterface (the long
 * connection's own unless one is set) instead of RoomService, and keeps listening.
 */
public abstract class ConnectionDataSource extends RoomMessageListener implements ConnMsgListener {
    /**
     * Swap it through setConnectionInterface before setListener, since registration happens only
     * there.
     */
    public ConnectionInterface connection = ConnImplManager.getInstance().getConnectionInterface();

    public void setConnectionInterface(ConnectionInterface connection) {
        this.connection = connection;
    }

    @Override
    public boolean listenOnce() {
        // false keeps the source registered after its first message.
        return false;
    }

    @Override
    public void setListener(MessageSink listener) {
        this.listener = listener;
        // Each call registers this source again with the current connection.
        connection.registerConnection(this);
    }
}
