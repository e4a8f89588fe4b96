/*
 * Abstract holder for the administrator list; a subclass fixes U so Gson can resolve the element
 * type.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.util.ProguardKeep;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import java.util.ArrayList;

/**
 * "administrator_list": [{"create_time": , "day": ,"fans_num": , "name": , "uid": ,"verify_info": , "verify_type":}]}
 * 管理员列表
 *
 */
public abstract class AdministratorLists<U> extends BaseDataEntity implements ProguardKeep {

    /**
     * Stays null when the reply lacks this key, since the field has no initializer.
     */
    @SerializedName("administrator_list")
    public ArrayList<U> administratorList;
}
