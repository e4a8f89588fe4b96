/*
 * Notice about a kick-out: the affected uid, the operation type, and a message with display text
 * and font color.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class KickOutConnEntity<E> extends BaseDataEntity<E> {

    public boolean isOnlyJustForMe;
    /**
     * message : {"context":"踢出直播间提示","font_color":"#FFB400"}
     * uid : 被操作用户的uid
     * op_type : 11
     */
    @SerializedName("message")
    public MessageBean message;
    /**
     * uid is an int here, while the request parameter entities hold uid as a long.
     */
    @SerializedName("uid")
    public int uid;
    @SerializedName("op_type")
    public int opType;

    public static class MessageBean {
        /**
         * 踢出直播间提示
         */
        @SerializedName("context")
        public String context;
        /**
         * #FFB400
         */
        @SerializedName("font_color")
        public String fontColor;
    }
}
