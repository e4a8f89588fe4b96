/*
 * Reply to entering a room, carrying its room configuration.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class EnterRoomResponseEntity extends BaseDataEntity {

    public RoomConfig room_config;
}
