/*
 * Binds the single AdministratorLists type parameter to JsonElement and adds no members.
 */
package com.obronix.commom.livesdk_plugin.entity.response.room;

import com.google.gson.JsonElement;
import com.obronix.common.roomcomponent.api.entity.AdministratorLists;

public class AdministratorListsForFlutter extends AdministratorLists<JsonElement> {

}
