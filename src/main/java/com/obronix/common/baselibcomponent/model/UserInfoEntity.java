package com.obronix.common.baselibcomponent.model;

import com.google.gson.annotations.SerializedName;

/**
 * User model parsed by Gson inside message and room entities:
 * {"create_time": , "day": ,"fans_num": , "name": , "uid": , "verify_info": , "verify_type":}
 */
public class UserInfoEntity {
    @SerializedName("uid")
    public long uid;
    @SerializedName("name")
    public String name;
    @SerializedName("fans_num")
    public int fansNum;
    @SerializedName("verify_type")
    public int verifyType;
    @SerializedName("verify_info")
    public String verifyInfo;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("day")
    public int day;
}
