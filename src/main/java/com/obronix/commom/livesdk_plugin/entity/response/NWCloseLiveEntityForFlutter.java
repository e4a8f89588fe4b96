/*
 * Binds the single CloseLiveEntity type parameter to JsonElement and adds nothing.
 */
package com.obronix.commom.livesdk_plugin.entity.response;

import com.google.gson.JsonElement;
import com.obronix.common.livesdkcomponent.entity.CloseLiveEntity;

public class NWCloseLiveEntityForFlutter extends CloseLiveEntity<JsonElement> {

}
