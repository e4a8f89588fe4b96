/*
 * Adapts java.util.Observer for room messages: it ignores any notification argument that is not a
 * RoomMsgEvent, and passes the room id and JSON of those that are to onEvent.
 */
package app.room.message.center;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public abstract class EventObserver implements Observer {

    @Override
    public final void update(Observable o, Object arg) {
        // The event's fields are read during this call, before RoomMsgCenter recycles the event
        // and clears them.
        if (arg instanceof RoomMsgCenter.RoomMsgEvent) {
            RoomMsgCenter.RoomMsgEvent event = (RoomMsgCenter.RoomMsgEvent) arg;
            onEvent(event.roomId, event.json);
        }
    }

    public abstract void onEvent(String roomId, JSONObject json);
}
