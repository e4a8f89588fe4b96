package com.obronix.common.core.third;

import com.obronix.common.newconnection.api.NewConnectionService;

import app.connection.link.transport.dispatch.ConnectionListener;
import app.kit.base.service.ServiceLocator;

/**
 * The long connection as NewConnectionService offers it, looked up at each call.
 */
public class ConnectionInterface {

    private static NewConnectionService service() {
        return ServiceLocator.getInstance().getService(NewConnectionService.class);
    }

    /** Observes messages whose b.ev is pub and one of whose ms[].tp is topic. */
    public void registerMsgDataCenterObserver(String pub, String topic, ConnectionListener observer) {
        service().registerMsgDataCenterObserver(pub, topic, observer);
    }

    public void unregisterMsgDataCenterObserver(ConnectionListener observer) {
        service().unregisterMsgDataCenterObserver(observer);
    }
}
