/*
 * Gson-mapped signal for registerReceiveJoinAnchorAgreeEvent listeners. It carries the assigned
 * slot, the live id, the push address and the stream list.
 */
package com.obronix.common.sytato.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.List;

/**
 * <p>标题：收到主播同意连麦请求</p>
 *
 */
public class NWReceiveJoinAnchorAgreeMessageEntity<E, U> extends BaseDataEntity<E> {

    @SerializedName("e_tp")
    public int tp;
    @SerializedName("slot_id")
    public int slot;

    @SerializedName("live_id")
    public String live_id;

    /**
     * The JSON key publish_addr fills this field, so code reading the push address must use url.
     */
    @SerializedName("publish_addr")
    public String url;


    @SerializedName("stream_infos")
    public List<StreamInfosEntity<E , U>> stream_infos;

}
