/*
 * Gson-mapped entry for one user's stream, extending BaseDataEntity with E. Each @SerializedName
 * fixes the JSON key, so a Java field can be renamed without changing the wire format. The nested
 * user object takes the caller-chosen type U.
 */
package com.obronix.common.streamcomponent.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class StreamInfosEntity <E, U> extends BaseDataEntity<E>{

    @SerializedName("uid")
    public int uid;

    @SerializedName("stream_addr")
    public String streamAddr;

    @SerializedName("slot_id")
    public int slotId;

    @SerializedName("user")
    public U userInfo;

    @SerializedName("publish_addr")
    public String publish_addr;

    @SerializedName("is_anchor")
    public int is_anchor;

    @SerializedName("stream_link_addr")
    public String streamLinkAddr;

    @SerializedName("status")
    public int status;
}
