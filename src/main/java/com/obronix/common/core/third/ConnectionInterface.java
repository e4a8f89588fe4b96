package com.obronix.common.core.third;

import app.connection.link.client.request.RequestCallback;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.dispatch.ConnectionListener;

import org.json.JSONObject;

/**
 * The long connection as the room and link-mic code use it.
 */
public interface ConnectionInterface {
    /**
     * retry false: a failed packet is not resent.
     */
    void send(JSONObject json, RequestCallback callback, boolean retry);

    void subscribe(String topic);

    void unsubscribe(String topic);

    /**
     * Connection-state observers have their own register/unregister pair, separate from the
     * message observers.
     */
    void registerConnStateObserver(ChannelHandler observer);

    void unRegisterConnStateObserver(ChannelHandler observer);

    void registerMsgDataCenterObserver(ConnectionListener observer);

    void registerMsgDataCenterObserver(String pub, String topic, ConnectionListener observer);

    /**
     * Pass the instance that was registered; AbsConnMsgCenterManager keeps its observer in a field
     * for this.
     */
    void unregisterMsgDataCenterObserver(ConnectionListener observer);
}
