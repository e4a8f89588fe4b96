/*
 * Gson-mapped signal for registerReceiveJoinAnchorRejectEvent listeners. Its fields match the
 * agree message: slot, live id, push address and streams.
 */
package com.obronix.common.sytato.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.List;

/**
 * <p>标题：收到审核拒绝连麦请求信令</p>
 *
 */
public class NWReceiveJoinAnchorRejectMessageEntity<E, U> extends BaseDataEntity<E> {

    @SerializedName("e_tp")
    public int tp;
    @SerializedName("slot_id")
    public int slot;

    @SerializedName("live_id")
    public String live_id;

    /**
     * The JSON key publish_addr fills url, as in NWReceiveJoinAnchorAgreeMessageEntity.
     */
    @SerializedName("publish_addr")
    public String url;

    @SerializedName("stream_infos")
    public List<StreamInfosEntity<E , U>> stream_infos;

}
