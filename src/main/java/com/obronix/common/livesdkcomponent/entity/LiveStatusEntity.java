/*
 * Models a live-status message as an integer status plus nested stream info. E is passed to both
 * the base entity and StreamInfosEntity, while U goes only to StreamInfosEntity.
 */
package com.obronix.common.livesdkcomponent.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

public class LiveStatusEntity<E, U> extends BaseDataEntity<E> {

    @SerializedName("stream_info")
    public StreamInfosEntity<E, U> stream_info;

    @SerializedName("status")
    public int status;
}
