package com.obronix.common.newconnection.api;

import com.obronix.common.newconnection.api.listener.ConnMsgListener;

/**
 * Where message listeners register for the items of the long connection's messages.
 */
public interface ConnectionInterface {
    /**
     * ConnImplManager's version adds a message observer for each call.
     */
    void registerConnection(ConnMsgListener connMsgListener);
}
