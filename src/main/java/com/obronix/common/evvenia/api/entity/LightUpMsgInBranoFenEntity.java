/*
 * Gson model of a light-up notice.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 *  点亮消息
 *  */
public class LightUpMsgInBranoFenEntity<E> extends BaseDataEntity<E> {
    /**
     * No SerializedName, so Gson matches the key uid.
     */
    public String uid;//点亮用户id
    @SerializedName("c")
    public String message; //提示文字
}
