/*
 * Gson model of a take-mic notice: the user's profile and a coloured prompt message.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.model.UserInfoEntity;

/**
 * 上麦消息
 */

public class TakeMicroInBranoFenEntity<E> extends BaseDataEntity<E> {
    @SerializedName("message")
    public MessageBean message; // 上麦提示信息
    /**
     * Read from user_profile rather than user_info.
     */
    @SerializedName("user_profile")
    public UserInfoEntity userInfo;

    public static class MessageBean {
        /**
         * The key is content here, whereas the other MessageBean classes read context.
         */
        @SerializedName("content")
        public String content;//提示信息
        @SerializedName("color")
        public String color;//内容颜色 16进制字符串
    }
}
