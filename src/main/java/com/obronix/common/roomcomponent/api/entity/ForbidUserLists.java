/*
 * Abstract holder for the forbidden-user list; a subclass fixes U so Gson can resolve each
 * element's type.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.util.ProguardKeep;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import java.util.ArrayList;

/**
 * "forbid_list": [{"create_time": , "day": ,"fans_num": , "name": , "uid": , "verify_info": , "verify_type":}]}
 * 禁言列表
 *
 */
public abstract class ForbidUserLists<U> extends BaseDataEntity implements ProguardKeep {

    /**
     * Stays null if the reply has no "forbid_list" key.
     */
    @SerializedName("forbid_list")
    public ArrayList<U> forbidList;
}
