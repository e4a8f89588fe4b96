/*
 * Binds both NWJoinAnchorEntity type parameters to JsonElement and adds no members.
 */
package com.obronix.commom.livesdk_plugin.entity.response;

import com.google.gson.JsonElement;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorEntity;

public class NWJoinAnchorEntityForFlutter extends NWJoinAnchorEntity<JsonElement, JsonElement> {

}
