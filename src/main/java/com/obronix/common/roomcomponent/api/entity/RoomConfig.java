package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.util.ProguardKeep;

/**
 * description: <房间配置信息><br>
 */
public class RoomConfig implements ProguardKeep {

    //心跳间隔时间
    public int heartbeat;
}
