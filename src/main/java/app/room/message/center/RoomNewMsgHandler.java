/*
 * Connects the connection layer's new-message stream to RoomMsgCenter. Each message is checked
 * against the center's current room id, and a matching message is wrapped in a pooled event and
 * dispatched through the center's observers.
 */
package app.room.message.center;

import org.json.JSONObject;

import app.connection.link.transport.dispatch.ConnectionListener;

import app.log.AppLog;

import room.message.RoomIdUtils;

/**
 * 新消息处理
 */
public class RoomNewMsgHandler implements ConnectionListener {
    public final RoomMsgCenter center;

    public RoomNewMsgHandler(RoomMsgCenter center) {
        this.center = center;
    }

    @Override
    public void onNewMsg(JSONObject msg) {

        AppLog.debug("RoomMsgCenterManager", "11111onNewMsg() msg: " + msg + " room_id = " + RoomMsgCenter.roomIdOf(center),new Object[0]);

        // Messages for other rooms, and all messages before start sets a room id, are dropped
        // here, depending on RoomIdUtils.isSameRoom.
        if (RoomIdUtils.isSameRoom(msg, RoomMsgCenter.roomIdOf(center))) {

            String roomId = RoomMsgCenter.extractRoomId(msg);
            // The event takes its room id from the message's "b"/"ev" field, not from the center's
            // room id.
            RoomMsgCenter.RoomMsgEvent event = RoomMsgCenter.RoomMsgEvent.obtain(roomId, msg);

            AppLog.debug("RoomMsgCenterManager", "onNewMsg() msg: " + msg + " Thread = "+Thread.currentThread().getName(),new Object[0]);
            RoomMsgCenter.dispatchTo(center, event);
        }
    }
}
