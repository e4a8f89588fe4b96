/*
 * Receives new messages from the connection layer, wraps those that belong to the current room in
 * pooled RoomMsgEvent objects, and notifies its observers. Its one LiveRoomMsgObserver is attached
 * by start and detached by stop. The current room id set by start is what RoomNewMsgHandler
 * compares incoming messages against. Every event is returned to the pool once its notification
 * ends.
 */
package app.room.message.center;

import androidx.core.util.Pools;

import java.util.Optional;

import com.obronix.common.core.third.ThirdLibFactory;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;

import java.util.Observable;

import org.json.JSONObject;

/**
 * 消息中转流程：{@link RoomNewMsgHandler} >>>>
 * {@link RoomMsgCenter} >>>>
 * {@link LiveRoomMsgObserver} >>>>
 * {@link LiveRoomMsgListener}
 */
public class RoomMsgCenter extends Observable {

    public static final RoomMsgCenter instance = new RoomMsgCenter();

    // 当前直播间的 room id
    public volatile String roomId = "";

    public LiveRoomMsgObserver observer;

    public RoomMsgCenter() {
        // The handler is registered when the shared instance is created, so messages arrive from
        // then on. Until start runs they are compared against the initial empty room id.
        ThirdLibFactory.getInstance().getConnectionInterface().registerMsgDataCenterObserver(new RoomNewMsgHandler(this));
        observer = new LiveRoomMsgObserver();
    }

    public static RoomMsgCenter getInstance() {
        return instance;
    }

    public String getRoomId() {
        return roomId;
    }

    public static String roomIdOf(RoomMsgCenter center) {
        return center.roomId;
    }

    public static String extractRoomId(JSONObject msg) {
        return parseRoomId(msg);
    }

    public static String parseRoomId(JSONObject msg) {
        // Example: {"b":{"ev":"123"}} gives "123". A message with no "b" object, or a "b" without
        // "ev", gives "".
        return Optional.ofNullable(msg.optJSONObject("b"))
                .map(new RoomIdExtractor())
                .orElse("");
    }

    public static void dispatchTo(RoomMsgCenter center, RoomMsgEvent event) {
        center.notifyMessage(event);
    }

    public void start(String roomId) {
        this.roomId = roomId;
        // Observable ignores an observer that is already registered, so calling start again only
        // changes the room id.
        addObserver(observer);
    }

    public void removeListener(LiveRoomMsgListener listener){
        observer.removeListener(listener);
    }

    /**
     * Listeners are told about the destroy before they are cleared. Deleting the observers then
     * makes later messages notify nobody until start is called again.
     */
    public void stop() {
        observer.notifyRoomDestroy(roomId);
        observer.clearListeners();
        deleteObservers();
    }

    public void addListener(LiveRoomMsgListener listener) {
        observer.addListener(listener);
    }

    public final void notifyMessage(RoomMsgEvent event) {
        try {
            // Observable notifies only when the changed flag is set, and it clears the flag after
            // each notification, so the flag must be set before every dispatch.
            setChanged();

            notifyObservers(event);
        } finally {
            // The event is recycled even if an observer throws, so it goes back to the pool.
            // Observers must not keep a reference to it after update returns.
            event.recycle();
        }
    }

    /**
     * 新消息封装
     */
    static class RoomMsgEvent {

        /**
         * Keeps at most 10 released events; extra events are left for garbage collection, and
         * obtain creates a new event when the pool is empty.
         */
        public static final Pools.Pool<RoomMsgEvent> pool = new Pools.SimplePool<>(10);

        public String roomId;
        public JSONObject json;

        public static RoomMsgEvent obtain(String roomId, JSONObject json) {
            RoomMsgEvent event = pool.acquire();
            if (event == null) {
                event = new RoomMsgEvent();
            }

            event.roomId = roomId;
            event.json = json;

            return event;
        }

        public void recycle() {
            roomId = null;
            json = null;

            // The fields are cleared before release, so a pooled event does not keep the last
            // message's JSON alive.
            pool.release(this);
        }

        public RoomMsgEvent() {
        }
    }
}
