/*
 * Gson-mapped response for accepting an anchor's link-mic invitation, handed to the listener of
 * agreeInviteJoinAnchor. Each field is filled from the JSON key in its SerializedName.
 */
package com.obronix.common.sytato.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.List;

/**
 * <p>标题：IM SDK 同意主播邀请连麦</p>
 * <p>功能：同意主播邀请连麦</p>
 *
 */
public class NWAgreeInviteJoinAnchorEntity<E, U> extends BaseDataEntity<E> {


    @SerializedName("inviter_id")
    public long inviter_id;
    @SerializedName("room_id")
    public long room_id;
    @SerializedName("live_id")
    public String live_id;
    @SerializedName("publish_addr")
    public String publish_addr;
    /**
     * Stream entries for the seats after joining. E and U are passed through unchanged to
     * StreamInfosEntity.
     */
    @SerializedName("stream_infos")
    public List<StreamInfosEntity<E , U>> stream_infos;
    @SerializedName("slot_id")
    public int slot_id;
}
