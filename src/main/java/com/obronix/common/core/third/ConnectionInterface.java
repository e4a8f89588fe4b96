package com.obronix.common.core.third;

import com.obronix.common.newconnection.api.NewConnectionService;

import app.connection.link.client.request.RequestCallback;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.dispatch.ConnectionListener;
import app.kit.base.service.ServiceLocator;

import org.json.JSONObject;

/**
 * The long connection as NewConnectionService offers it, looked up at each call.
 */
public class ConnectionInterface {

    private static NewConnectionService service() {
        return ServiceLocator.getInstance().getService(NewConnectionService.class);
    }

    /** Sends a JSON request; without retry a failed packet is not resent. */
    public void send(JSONObject json, RequestCallback callback, boolean retry) {
        if (retry) {
            service().send(json, callback);
        } else {
            service().sendWithoutRetry(json, callback);
        }
    }

    public void subscribe(String topic) {
        service().subscribe(topic);
    }

    public void unsubscribe(String topic) {
        service().unsubscribe(topic);
    }

    public void registerConnStateObserver(ChannelHandler observer) {
        service().registerConnStateObserver(observer);
    }

    public void unRegisterConnStateObserver(ChannelHandler observer) {
        service().unRegisterConnStateObserver(observer);
    }

    public void registerMsgDataCenterObserver(ConnectionListener observer) {
        service().registerMsgDataCenterObserver(observer);
    }

    /** Observes messages whose b.ev is pub and one of whose ms[].tp is topic. */
    public void registerMsgDataCenterObserver(String pub, String topic, ConnectionListener observer) {
        service().registerMsgDataCenterObserver(pub, topic, observer);
    }

    public void unregisterMsgDataCenterObserver(ConnectionListener observer) {
        service().unregisterMsgDataCenterObserver(observer);
    }
}
