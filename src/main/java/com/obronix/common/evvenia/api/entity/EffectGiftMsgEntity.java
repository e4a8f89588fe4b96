/*
 * Gson model of an effect-gift message: who sent it, who received it and which gift, with
 * quantities and earnings in a nested GiftInfo. Unlike most entities here it extends the raw
 * BaseDataEntity, without a type argument.
 */
package com.obronix.common.evvenia.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.model.UserInfoEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 特效礼物相关消息
 */
public class EffectGiftMsgEntity extends BaseDataEntity {
    @SerializedName("user_info")
    public UserInfoEntity sendUser;
    @SerializedName("recipient_user")
    public UserInfoEntity recipientUser;
    /**
     * Null when the gift_info key is absent, so reading its fields needs a null check.
     */
    @SerializedName("gift_info")
    public GiftInfo giftInfo;

    public static class GiftInfo {
        /**
         * 普通礼物
         */
        public static final int GIFT_TYPE_NORMAL = 0;
        /**
         * 大型特效礼物
         */
        public static final int GIFT_TYPE_LARGE = 1;
        /**
         * 小型特殊礼物
         */
        public static final int GIFT_TYPE_TINY = 2;

        /**
         * Source retention drops this annotation at compile time, so it marks intent only and
         * cannot be read at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface GiftType {

        }

        /**
         * -- 礼物id 惦
         * id: 2,
         * -- 礼物名
         * name: "烟花",
         * -- 礼物类型 0, 普通, 1:大型, 2:小型 （看需求是不是要先下载资源）
         * gift_type: 1,
         * -- 礼物资源id
         * res_id: 1,
         * -- 礼物货币类型
         * currency_type: "coins",
         * -- 礼物货币扣减数量
         * currency_num: 500,
         * -- 礼物赠送礼物数量 x
         * num: 2,
         * -- 礼物赠送主播礼币收益
         * income: 1000,
         * -- 礼物赠送主播经验
         * exp: 1000,
         * -- 礼物赠送在数量，取最后一次连送的数量最大值
         * send_type: 0,
         */

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        /**
         * Expected to hold one of the GIFT_TYPE_ values above; Gson stores any integer it receives
         * without checking.
         */
        @SerializedName("gift_type")
        public int giftType;
        @SerializedName("res_id")
        public int resId;
        @SerializedName("currency_type")
        public String currencyType;
        @SerializedName("currency_num")
        public int currencyNum;
        @SerializedName("num")
        public int num;
        @SerializedName("income")
        public int income;
        @SerializedName("exp")
        public int exp;
        @SerializedName("send_type")
        public int sendType;
        /**
         * Not listed in the field notes above; when the key is missing Gson leaves it at 0.
         */
        @SerializedName("resend_count")
        public int resendCount;

    }
}
