/*
 * Request parameters naming the asking user, the room's owner and the room whose full info is
 * fetched.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * http请求参数
 *
 */
public class GetRoomAllInfoParam<T> extends BaseDataEntity<T> {
    /**
     * 用户的uid
     */
    public long uid;
    /**
     * 房间拥有者uid
     */
    public long creator_id;
    /**
     * 需要查询的直播房间id
     */
    public String room_id;

    /**
     * The only constructor, so all three values must be supplied up front.
     */
    public GetRoomAllInfoParam(long uid, long creator_id, String room_id) {
        this.uid = uid;
        this.creator_id = creator_id;
        this.room_id = room_id;
    }
}
