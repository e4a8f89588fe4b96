/*
 * Pairs a room id with that room's configuration, which holds the heartbeat interval.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.util.ProguardKeep;

/**
 * description: <房间配置信息><br>
 */
public class RoomConfigEntity implements ProguardKeep {

    /**
     * room_id : 402298063698947
     * room_config : {"heartbeat":5}
     */

    public String room_id;
    public RoomConfig room_config;
}
