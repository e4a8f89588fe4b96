/*
 * Base for every request class here: adds live_id, serialized under that key, as a String.
 */
package com.obronix.common.sytato.entity.base;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.network.api.NvwaExtraParamEntity;

public class NWSytaToRequest<E> extends NvwaExtraParamEntity<E> {

    @SerializedName("live_id")
    public String live_id;
}
