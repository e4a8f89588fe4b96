/*
 * Gson-mapped invitation signal for listeners registered with
 * registerReceiveJoinAnchorInviteEvent.
 */
package com.obronix.common.sytato.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * <p>标题：收到主播邀请连麦</p>
 *
 */
public class NWReceiveJoinAnchorInviteMessageEntity<E, U> extends BaseDataEntity<E> {

    @SerializedName("slot_id")
    public int slot_id;

    /**
     * Inviter's user payload of caller-chosen type U.
     */
    @SerializedName("user")
    public U userInfo;

    @SerializedName("source")
    public String source;

    @SerializedName("uid")
    public long uid;

    /**
     * room_id is a String here, while NWAgreeInviteJoinAnchorEntity maps the same key to a long.
     */
    @SerializedName("room_id")
    public String room_id;

    @SerializedName("live_id")
    public String live_id;

}
