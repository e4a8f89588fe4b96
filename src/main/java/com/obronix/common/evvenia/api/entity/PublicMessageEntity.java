/*
 * Gson model of a public chat message with sender, mentioned user, type code and extras.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.model.UserInfoEntity;

/**
 * 公聊消息
 */
public class PublicMessageEntity<E> extends BaseDataEntity<E> {
    @SerializedName("c")
    public String content;//消息内容
    @SerializedName("c_tp")
    public int cTp;//消息类型 0普通消息 1公屏消息 2弹幕消息 3贵族特权消息 4超级弹幕消息
    @SerializedName("from")
    public UserInfoEntity fromUser;//用户信息
    @SerializedName("to")
    public UserInfoEntity toUser;//被@用户信息
    /**
     * An int here, while BarrageMessageEntity maps at_uid to a String.
     */
    @SerializedName("at_uid")
    public int atUid;
    @SerializedName("g_ext")
    public GExtBean gExt;
    @SerializedName("live_id")
    public String liveId;
    /**
     * A plain String here, whereas BarrageMessageEntity reads glc as a ColorEntity array.
     */
    @SerializedName("glc")
    public String glc;
    @SerializedName("privilege_info")
    public PrivilegeInfoBean privilegeInfo;

    /**
     * Has no fields, so Gson keeps none of the privilege_info contents.
     */
    public static class PrivilegeInfoBean {

    }

    public static class GExtBean {

    }

}
