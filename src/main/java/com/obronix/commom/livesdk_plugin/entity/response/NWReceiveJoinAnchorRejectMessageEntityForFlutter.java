/*
 * Binds both NWReceiveJoinAnchorRejectMessageEntity type parameters to JsonElement and adds no
 * fields or methods.
 */
package com.obronix.commom.livesdk_plugin.entity.response;

import com.google.gson.JsonElement;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorRejectMessageEntity;

public class NWReceiveJoinAnchorRejectMessageEntityForFlutter extends NWReceiveJoinAnchorRejectMessageEntity<JsonElement, JsonElement> {

}
