/*
 * Gson model of a kick-out notice with its text and font colour.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * 踢出房间
 */

public class KickOutInBranoFenEntity<E> extends BaseDataEntity<E> {
    @SerializedName("message")
    public MessageBean message;

    public static class MessageBean {
        /**
         * The JSON key is context; the field name differs.
         */
        @SerializedName("context")
        public String content;
        @SerializedName("font_color")
        public String fontColor;
    }
}
