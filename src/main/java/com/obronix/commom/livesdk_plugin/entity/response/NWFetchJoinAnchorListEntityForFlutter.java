/*
 * Binds both NWFetchJoinAnchorListEntity type parameters to JsonElement and adds no members.
 */
package com.obronix.commom.livesdk_plugin.entity.response;

import com.google.gson.JsonElement;
import com.obronix.common.sytato.entity.anchor.NWFetchJoinAnchorListEntity;

public class NWFetchJoinAnchorListEntityForFlutter extends NWFetchJoinAnchorListEntity<JsonElement, JsonElement> {

}
