/*
 * Implements ConnectionInterface by handing each listener to the ConnMsgCenterManager singleton,
 * the same manager EvveNiaServiceImpl starts and stops.
 */
package branofen.connection;

import com.obronix.common.newconnection.api.ConnectionInterface;
import com.obronix.common.newconnection.api.listener.ConnMsgListener;

import evvenia.manager.ConnMsgCenterManager;

public class ConnectionBridge implements ConnectionInterface {

  @Override public void registerConnection(ConnMsgListener connMsgListener) {
    ConnMsgCenterManager.getInstance().registerMsgObserver(connMsgListener);

  }
}
