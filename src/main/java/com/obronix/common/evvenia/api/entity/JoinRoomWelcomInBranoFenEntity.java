/*
 * Gson model of a room welcome message with the user and a text-plus-colour message.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.model.UserInfoEntity;

/**
 * 进入房间欢迎消息
 */

public class JoinRoomWelcomInBranoFenEntity<E> extends BaseDataEntity<E> {
    @SerializedName("user_info")
    public UserInfoEntity userInfo;
    @SerializedName("message")
    public MessageBean message;

    /**
     * Same keys as GoInRoomMessageEntity.MessageBean but a separate type; a key change must be
     * repeated in each.
     */
    public static class MessageBean {
        @SerializedName("context")
        public String content;
        @SerializedName("font_color")
        public String fontColor;
    }
}
