/*
 * Implements the room service by forwarding each call to one of two singletons.
 * RoomConnSendManager handles joining, leaving and sending business messages. RoomMsgCenter
 * supplies the current room id and adds and removes push-message listeners. The class holds no
 * state of its own.
 */
package room.management;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomService;

import app.room.message.center.RoomMsgCenter;
import room.message.RoomConnSendManager;

public class RoomServiceImpl implements RoomService {

    @Override
    public String getRoomId() {
        // The room id comes from the message center, not from anything recorded by joinRoom here.
        return RoomMsgCenter.getInstance().getRoomId();
    }

    @Override
    public void joinRoom(ConnMessageEntity.EnterRoomEntity enterRoomEntity, RoomCallback callback) {
        // The join reply is delivered to the callback handed to the send manager.
        RoomConnSendManager.getInstance().enterRoom(enterRoomEntity, callback);
    }

    @Override
    public void leaveRoom(ConnMessageEntity.LeaveRoomEntity leaveRoomEntity, RoomCallback callback) {
        RoomConnSendManager.getInstance().leaveRoom(leaveRoomEntity, callback);
    }

    @Override
    public void registerRoomConnection(LiveRoomMsgListener connectionListener) {
        // Registered listeners are the ones the message center notifies through onHandleMessage
        // and onHandleRoomDestroy.
        RoomMsgCenter.getInstance().addListener(connectionListener);
    }

    @Override
    public void sendConnectionMessage(String connectionType, BaseDataEntity params, RoomCallback callback) {
        // This is the same send call RoomManagementImpl makes directly for its commands;
        // connectionType is the message type string, such as "c.flri".
        RoomConnSendManager.getInstance().sendBusinessMessage(connectionType, params, callback);
    }

    @Override
    public void unRegisterRoomConnection(LiveRoomMsgListener connectionListener) {
        RoomMsgCenter.getInstance().removeListener(connectionListener);
    }
}
