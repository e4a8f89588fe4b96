package com.obronix.common.newconnection.api;

import org.json.JSONObject;

/**
 * The ConnectionInterface over NewConnectionService: one message observer hands every item of ms[]
 * to each registered listener, once per listener, for any room.
 */
public class ConnImplManager extends AbsConnMsgCenterManager {
    private static final ConnImplManager INSTANCE = new ConnImplManager();

    private final ConnectionInterface connectionInterface = listener -> {
        registerMsgObserver(listener);
        startListenerConnMsg();
    };

    public static ConnImplManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean filterMsg(JSONObject jsonObject) {
        return true;
    }

    public ConnectionInterface getConnectionInterface() {
        return connectionInterface;
    }
}
