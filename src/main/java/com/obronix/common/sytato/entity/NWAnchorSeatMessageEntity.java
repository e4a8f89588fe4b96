/*
 * Gson-mapped seat-change message for listeners registered with
 * registerReceiveAnchorSeatsChangeEvent. It carries only the stream list.
 */
package com.obronix.common.sytato.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.List;

/**
 * <p>标题：主播位置信息</p>
 *
 */
public class NWAnchorSeatMessageEntity<E, U> extends BaseDataEntity<E> {


    /**
     * One StreamInfosEntity per stream. Gson leaves it null when the key is absent.
     */
    @SerializedName("stream_infos")
    public List<StreamInfosEntity<E , U>> stream_infos;

}
