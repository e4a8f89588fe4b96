/*
 * Gson model of a gift message: sender info, a gift icon and the text split into coloured
 * segments.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.model.UserInfoEntity;

import java.util.List;

/**
 * 礼物消息
 */
public class GiftMessageEntity<E> extends BaseDataEntity<E> {
    /**
     * Each element pairs a colour with a piece of text, kept in the order of the JSON array.
     */
    @SerializedName("c")
    public List<ContentColorBean> msgs;
    @SerializedName("user_info")
    public UserInfoEntity userInfo;
    @SerializedName("gift_icon_2x")
    public String giftIcon;

    //颜色与文字内容
    public static class ContentColorBean {
        @SerializedName("cl")
        public String color;//消息的颜色 6位色值
        @SerializedName("msg")
        public String msg;//消息内容
    }
}
