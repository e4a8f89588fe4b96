/*
 * Notice about an administrator change: the affected uid, the operation type, and a message with
 * display text and font color.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class SetUpAdministratorsConnEntity<E> extends BaseDataEntity<E> {

    /**
     * message : {"context":"设置房管提示","font_color":"#FFB400"}
     * uid : 被操作用户的uid
     * op_type :
     */

    public boolean isOnlyJustForMe;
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
         * context : 设置房管提示
         * font_color : #FFB400
         */

        @SerializedName("context")
        public String context;
        @SerializedName("font_color")
        public String fontColor;
    }
}
