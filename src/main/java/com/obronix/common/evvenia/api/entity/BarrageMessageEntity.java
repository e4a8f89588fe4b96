/*
 * Gson model of a barrage message that maps short JSON keys to fields.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * 弹幕消息
 */

public class BarrageMessageEntity<E> extends BaseDataEntity<E> {
    @SerializedName("glc")
    public ColorEntity color;//弹幕背景色[R, G, B] 16进制字符串
    @SerializedName("c")
    public String message;//弹幕内容
    /**
     * Kept as a String here, though PublicMessageEntity maps at_uid to an int.
     */
    @SerializedName("at_uid")
    public String atUid;
}
