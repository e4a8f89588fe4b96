/*
 * Gson model of a mute notice, holding the notice text and its font colour in a nested bean.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * 禁言消息
 */

public class ForbidVoiceInPubChtEntity<E> extends BaseDataEntity<E> {
    @SerializedName("message")
    public MessageBean message;

    public static class MessageBean {
        /**
         * The JSON key is context, not content.
         */
        @SerializedName("context")
        public String content;//禁言信息
        @SerializedName("font_color")
        public String fontColor;//信息字体颜色
    }
}
