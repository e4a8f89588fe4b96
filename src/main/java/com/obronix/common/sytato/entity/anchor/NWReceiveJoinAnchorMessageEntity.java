/*
 * Message payload naming a slot_id, uid and generic user object, each mapped by Gson from the
 * matching key.
 */
package com.obronix.common.sytato.entity.anchor;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class NWReceiveJoinAnchorMessageEntity<E, U> extends BaseDataEntity<E> {


    @SerializedName("slot_id")
    public int slot_id;

    @SerializedName("uid")
    public long uid;

    @SerializedName("user")
    public U user;

}
