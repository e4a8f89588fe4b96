/*
 * Carries one integer push behaviour status, read from the JSON key "status".
 * PushBehaviorStatusRepository is bounded to this type.
 */
package com.obronix.common.livesdkcomponent.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class PushBehaviorStatusEntity extends BaseDataEntity {

    @SerializedName("status")
    public int status;
}
