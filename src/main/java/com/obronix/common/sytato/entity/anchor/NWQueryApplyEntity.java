/*
 * Single apply entry read by Gson from the slot_id, uid, user and status keys.
 */
package com.obronix.common.sytato.entity.anchor;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.util.ProguardKeep;

import java.io.Serializable;

public class NWQueryApplyEntity<U> implements ProguardKeep, Serializable {

    @SerializedName("slot_id")
    public int slot_id;

    @SerializedName("uid")
    public long uid;

    /**
     * Java serialization of this entry fails unless the user object is Serializable too.
     */
    @SerializedName("user")
    public U user;

    @SerializedName("status")
    public int status;


}
