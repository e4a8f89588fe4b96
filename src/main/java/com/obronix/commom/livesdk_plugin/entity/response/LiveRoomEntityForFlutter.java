/*
 * Binds both LiveRoomEntity type parameters to JsonElement and adds a texture_id field.
 */
package com.obronix.commom.livesdk_plugin.entity.response;

import com.google.gson.JsonElement;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;

public class LiveRoomEntityForFlutter extends LiveRoomEntity<JsonElement, JsonElement> {
    /**
     * Primitive long, so it reads 0 until something assigns it.
     */
    public long texture_id;
}
