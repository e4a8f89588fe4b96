/*
 * Result of a room info query, combining room details, the current live info and the anchor's
 * info. The caller picks U, the type of the anchor's info, and E is passed through to the base
 * entity and to liveInfo.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.util.ProguardKeep;

import java.io.Serializable;

/**
 * 直播间信息查询结果
 *
 */
public class LiveRoomEntity<E, U> extends BaseDataEntity<E> {

    /**
     * 直播间信息
     */
    @SerializedName("room_info")
    public RoomInfoEntity roomInfo;

    /**
     * 直播信息
     */
    @SerializedName("live_info")
    public LiveInfoEntity<E, U> liveInfo;
    /**
     * 房间主人信息
     */
    @SerializedName("anchor_info")
    public U anchor_info;

    /**
     * Implements Serializable, so a RoomInfoEntity can be written with Java serialization on its
     * own, apart from the enclosing entity.
     */
    public static class RoomInfoEntity implements ProguardKeep, Serializable {
        /**
         * 房间唯一标识
         */
        @SerializedName("room_id")
        public String roomId;
        /**
         * 房间创建者id
         */
        @SerializedName("create_uid")
        public long createUid;
        /**
         * 房间描述
         */
        @SerializedName("describe")
        public String describe;
        /**
         * 房间状态
         */
        @SerializedName("status")
        public int status;
        /**
         * 房间标题
         */
        @SerializedName("title")
        public String title;
    }
}
