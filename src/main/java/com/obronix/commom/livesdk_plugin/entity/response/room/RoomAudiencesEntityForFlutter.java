/*
 * Binds the single RoomAudiencesEntity type parameter to JsonElement and adds no members.
 */
package com.obronix.commom.livesdk_plugin.entity.response.room;

import com.google.gson.JsonElement;
import com.obronix.common.livesdkcomponent.live.RoomAudiencesEntity;

public class RoomAudiencesEntityForFlutter extends RoomAudiencesEntity<JsonElement> {
}
