/*
 * Receives room message events from RoomMsgCenter and turns each entry of the message's "ms" array
 * into a MsgItemResEntity with Gson. Every parsed item goes to every registered
 * LiveRoomMsgListener. The same listener list also gets the room-destroy notice when the center
 * stops.
 */
package app.room.message.center;

import com.google.gson.Gson;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.AppLog;
import android.text.TextUtils;

public class LiveRoomMsgObserver extends EventObserver {

    /**
     * A copy-on-write list, so a listener can add or remove listeners while a dispatch is looping
     * over it. A loop that is already running does not see the change.
     */
    public List<LiveRoomMsgListener> listeners = new CopyOnWriteArrayList<>();
    public Gson gson;

    public LiveRoomMsgObserver() {
        gson = new Gson();
    }

    @Override
    public void onEvent(String classify, JSONObject msg) {
        // The first argument is the room id carried by the event. An event with an empty id or
        // with no JSON is dropped without being parsed.
        if (TextUtils.isEmpty(classify) || msg == null) {
            return;
        }
        AppLog.debug("LiveRoomMsgObserver", "event: " + classify + ", json: " + msg, new Object[0]);

        dispatchMessages(classify, msg);
    }

    // 把消息分发给所有的注册者
    public final void dispatchMessages(String classify, JSONObject msg) {
        try {
            JSONArray jsonArray = msg.optJSONArray("ms");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // Items are delivered one at a time in array order: each listener gets item 0
                // before any listener gets item 1.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                if (jsonObject == null) {
                    continue;
                }
                // Each item is parsed once and the same entity object goes to all listeners.
                MsgItemResEntity msgItem = gson.fromJson(jsonObject.toString(), MsgItemResEntity.class);
                for (LiveRoomMsgListener listener : listeners) {
                    listener.onHandleMessage(classify, msgItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addListener(LiveRoomMsgListener listener) {
        // The contains check keeps a listener from being registered twice, so it is not called
        // twice for the same item.
        if (listeners.contains(listener)) {
            AppLog.debug("LiveRoomMsgObserver", "registerCarouselRoomMsgListener listener is existed..", new Object[0]);
        } else {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Called by RoomMsgCenter.stop just before the list is cleared, so each listener present at
     * that moment hears about the destroy once.
     */
    public void notifyRoomDestroy(String roomId) {
        for (LiveRoomMsgListener listener : listeners) {
            listener.onHandleRoomDestroy(roomId);
        }
    }

    public void removeListener(LiveRoomMsgListener listener) {
        listeners.remove(listener);
    }
}
