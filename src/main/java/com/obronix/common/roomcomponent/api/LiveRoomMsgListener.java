/*
 * Receives each room message and each room-destroy notice, tagged with the room id.
 */
package com.obronix.common.roomcomponent.api;

public interface LiveRoomMsgListener {
    void onHandleMessage(String msgRoomId, MsgItemResEntity msgItemRes);

    void onHandleRoomDestroy(String msgRoomId);
}
