/*
 * Provides one process-wide ConnectionInterface, created eagerly with the factory. Each of its
 * methods forwards to the NewConnectionService found in ServiceLocator at the moment of the call,
 * so handing out the interface needs no registered service and only its calls do. The interface
 * keeps no state of its own: subscriptions and observers live in whichever service instance is
 * registered when a call is made.
 */
package com.obronix.common.core.third;

import com.obronix.common.newconnection.api.NewConnectionService;

import app.connection.link.client.request.RequestCallback;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.dispatch.ConnectionListener;
import app.kit.base.service.ServiceLocator;

import org.json.JSONObject;

/**
 * Hands out the connection interface, which passes each call to the NewConnectionService in the
 * service locator.
 */
public final class ThirdLibFactory {
    private static final ThirdLibFactory INSTANCE = new ThirdLibFactory();
    private final ConnectionInterface connectionInterface = new ServiceConnection();

    public static ThirdLibFactory getInstance() {
        return INSTANCE;
    }

    public ConnectionInterface getConnectionInterface() {
        return connectionInterface;
    }

    private static final class ServiceConnection implements ConnectionInterface {
        /**
         * Looked up on each call instead of cached, so a service registered later or replaced in
         * ServiceLocator is the one that gets the call.
         */
        private static NewConnectionService service() {
            return ServiceLocator.getInstance().getService(NewConnectionService.class);
        }

        @Override
        public void send(JSONObject json, RequestCallback callback, boolean retry) {
            // true goes through the service's plain send, false through sendWithoutRetry; the
            // callback is passed unchanged either way.
            if (retry) {
                service().send(json, callback);
            } else {
                service().sendWithoutRetry(json, callback);
            }
        }

        @Override
        public void subscribe(String topic) {
            service().subscribe(topic);
        }

        @Override
        public void unsubscribe(String topic) {
            service().unsubscribe(topic);
        }

        @Override
        public void registerConnStateObserver(ChannelHandler observer) {
            service().registerConnStateObserver(observer);
        }

        @Override
        public void unRegisterConnStateObserver(ChannelHandler observer) {
            service().unRegisterConnStateObserver(observer);
        }

        @Override
        public void registerMsgDataCenterObserver(ConnectionListener observer) {
            service().registerMsgDataCenterObserver(observer);
        }

        @Override
        public void registerMsgDataCenterObserver(String pub, String topic, ConnectionListener observer) {
            service().registerMsgDataCenterObserver(pub, topic, observer);
        }

        @Override
        public void unregisterMsgDataCenterObserver(ConnectionListener observer) {
            service().unregisterMsgDataCenterObserver(observer);
        }
    }
}
