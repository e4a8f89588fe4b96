/*
 * One room message: a type tag plus its body, kept as raw JSON for later typed parsing.
 */
package com.obronix.common.roomcomponent.api;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

@Keep
public class MsgItemResEntity {
    @SerializedName("tp")
    public String type;
    @SerializedName("bd")
    public JsonElement body;
}
