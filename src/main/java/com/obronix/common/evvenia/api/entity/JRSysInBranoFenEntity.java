/*
 * Gson model of a system message that pulls users into a room, carrying a link and its text.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * 拉人进房间系统消息
 */

public class JRSysInBranoFenEntity<E> extends BaseDataEntity<E> {
    @SerializedName("url")
    public String url; //跳转链接
    @SerializedName("content")
    public String content;// 跳转链接的内容
}
