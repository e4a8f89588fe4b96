/*
 * Joins and leaves rooms, sends messages over the room connection and reports the current room id.
 * Listeners are added by registerRoomConnection and removed by unRegisterRoomConnection.
 */
package com.obronix.common.roomcomponent.api;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public interface RoomService {

    void joinRoom(ConnMessageEntity.EnterRoomEntity roomEntity, RoomCallback callback);

    void leaveRoom(ConnMessageEntity.LeaveRoomEntity roomEntity, RoomCallback callback);

    void registerRoomConnection(LiveRoomMsgListener listener);

    void sendConnectionMessage(String current_live_room, BaseDataEntity param, RoomCallback callback);


    String getRoomId();

    void unRegisterRoomConnection(LiveRoomMsgListener liveRoomMsgListener);
}
