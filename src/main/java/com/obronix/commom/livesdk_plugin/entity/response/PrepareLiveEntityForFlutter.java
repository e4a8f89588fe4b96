/*
 * Binds the PrepareLiveEntity type parameter to JsonElement and adds a texture_id field.
 */
package com.obronix.commom.livesdk_plugin.entity.response;

import com.google.gson.JsonElement;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;

public class PrepareLiveEntityForFlutter extends PrepareLiveEntity<JsonElement> {
    /**
     * Primitive long, so it defaults to 0 until assigned.
     */
    public long texture_id;
}
