package com.obronix.common.newconnection.api;

import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;

import app.kit.base.service.ServiceLocator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ConnectionInterface over NewConnectionService: each registration adds a message observer
 * that hands every item of ms[] to the listener.
 */
public class ConnImplManager {
    private static final ConnImplManager INSTANCE = new ConnImplManager();

    /**
     * Each registerConnection call adds one more observer with no filter, so a listener registered
     * twice gets every item twice.
     */
    private final ConnectionInterface connectionInterface = listener ->
            ServiceLocator.getInstance().getService(NewConnectionService.class).registerMsgDataCenterObserver(json -> {
                JSONArray ms = json.optJSONArray("ms");
                // A missing ms array ends the loop at once; null items are skipped.
                for (int i = 0; ms != null && i < ms.length(); i++) {
                    JSONObject item = ms.optJSONObject(i);
                    if (item != null) {
                        listener.onHandleMessage(json.optString("liveid"),
                                GsonManager.getInstance().fromJson(item.toString(), MsgItemResEntity.class));
                    }
                }
            });

    public static ConnImplManager getInstance() {
        return INSTANCE;
    }

    public ConnectionInterface getConnectionInterface() {
        return connectionInterface;
    }
}
