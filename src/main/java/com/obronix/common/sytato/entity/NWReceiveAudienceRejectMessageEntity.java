/*
 * Gson-mapped rejection signal for registerReceiveAudienceRejectEvent listeners. Java names differ
 * from the JSON keys, for example slot_id fills slot.
 */
package com.obronix.common.sytato.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * <p>标题：收到审核拒绝信令</p>
 *
 */
public class NWReceiveAudienceRejectMessageEntity<E,U> extends BaseDataEntity<E> {

    @SerializedName("e_tp")
    public int tp;
    @SerializedName("slot_id")
    public int slot;
    @SerializedName("uid")
    public long uid;

    /**
     * User payload of caller-chosen type U, read from the key user.
     */
    @SerializedName("user")
    public U userInfo;

}
