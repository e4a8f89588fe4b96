/*
 * Heartbeat payload that names a user and a room; both constructors leave timestamp at 0.
 */
package com.obronix.common.roomcomponent.room.heartbeat;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class RoomHeartBeatParam extends BaseDataEntity {
    public long uid;
    public String room_id;
    public long timestamp;

    public RoomHeartBeatParam() {
    }

    public RoomHeartBeatParam(long uid, String room_id) {
        this.uid = uid;
        this.room_id = room_id;
    }
}
