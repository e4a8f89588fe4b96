/*
 * Binds the generic payload type of BaseDataEntity to Gson's JsonElement.
 */
package com.obronix.commom.livesdk_plugin.entity;

import com.google.gson.JsonElement;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class BaseDataEntityForFlutter extends BaseDataEntity<JsonElement> {
}
