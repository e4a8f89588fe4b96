/*
 * Fans long-connection messages out to listeners. Each instance registers a single fixed observer
 * with NewConnectionService. For every message that has an ms array and passes the subclass's
 * filterMsg, each object item is parsed into a MsgItemResEntity and delivered to all registered
 * listeners in order.
 */
package com.obronix.common.newconnection.api;

import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.newconnection.api.listener.ConnMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.connection.link.transport.dispatch.ConnectionListener;
import app.kit.base.service.ServiceLocator;

/**
 * Between startListenerConnMsg and endListenerConnMsg, hands each item (ms[i]) of the long
 * connection's messages that pass filterMsg to the registered listeners, with the message's liveid.
 */
public abstract class AbsConnMsgCenterManager {
    /**
     * Copy-on-write so a listener can be added while a message is being delivered; addIfAbsent
     * keeps each listener only once.
     */
    private final CopyOnWriteArrayList<ConnMsgListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One fixed reference, so unregister removes exactly the observer that register added.
     */
    private final ConnectionListener observer = this::onNewMsg;

    public abstract boolean filterMsg(JSONObject jsonObject);

    public void registerMsgObserver(ConnMsgListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void startListenerConnMsg() {
        NewConnectionService service = ServiceLocator.getInstance().getService(NewConnectionService.class);
        // Removing before adding lets start be called again, as it is after each new listener
        // registers, without stacking registrations for services that match observers by
        // reference.
        service.unregisterMsgDataCenterObserver(observer);
        service.registerMsgDataCenterObserver(observer);
    }

    public void endListenerConnMsg() {
        ServiceLocator.getInstance().getService(NewConnectionService.class).unregisterMsgDataCenterObserver(observer);
    }

    private void onNewMsg(JSONObject json) {
        JSONArray ms = json.optJSONArray("ms");
        // filterMsg is consulted only when ms exists.
        if (ms == null || !filterMsg(json)) {
            return;
        }
        for (int i = 0; i < ms.length(); i++) {
            JSONObject item = ms.optJSONObject(i);
            // Items that are not JSON objects, such as numbers or nulls in the array, are skipped.
            if (item == null) {
                continue;
            }
            // Parsed once per item, and the same object goes to every listener, so a change one
            // listener makes is seen by the listeners after it.
            MsgItemResEntity entity = GsonManager.getInstance().fromJson(item.toString(), MsgItemResEntity.class);
            for (ConnMsgListener listener : listeners) {
                // optString yields "" when the message has no liveid.
                listener.onHandleMessage(json.optString("liveid"), entity);
            }
        }
    }
}
