/*
 * Fans each connection message out to a list of registered listeners, and registers a single
 * forwarder with the connection interface held by ConnImplManager. The forwarder calls
 * dispatchMessage on its enclosing hub, so an override in a subclass sees every incoming message
 * first.
 */
package branofen.connection;

import com.obronix.common.newconnection.api.ConnImplManager;
import com.obronix.common.newconnection.api.ConnectionInterface;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.newconnection.api.listener.ConnMsgListener;

import java.util.ArrayList;

public class ConnectionMessageHub implements ConnectionInterface {

    public ArrayList<ConnMsgListener> listeners = new ArrayList<>();
    public ConnMsgForwarder forwarder = new ConnMsgForwarder();

    /**
     * Loops over listeners in registration order; with none registered, the message is discarded.
     */
    public void dispatchMessage(String s, MsgItemResEntity msgItemResEntity) {
        for (ConnMsgListener listener : listeners) {
            listener.onHandleMessage("",msgItemResEntity);
        }
    }

    @Override public void registerConnection(ConnMsgListener connMsgListener) {
        // A listener added again still gets each message once.
        if (listeners.contains(connMsgListener)) {
            return;
        }
        listeners.add(connMsgListener);
        // The forwarder is registered once, with the first listener; it already reaches them all.
        if (listeners.size() == 1) {
            ConnImplManager.getInstance().getConnectionInterface().registerConnection(forwarder);
        }
    }

    /**
     * An inner class rather than a static one, so each forwarder is bound to one hub and calls
     * that hub's dispatchMessage.
     */
    public class ConnMsgForwarder implements ConnMsgListener {
        @Override public void onHandleMessage(String s, MsgItemResEntity msgItemResEntity) {
            dispatchMessage(s, msgItemResEntity);
        }
    }

}
