package com.wellara.core.network.model;

import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.wellara.core.network.utils.NetworkLogger;

import org.json.JSONObject;

/**
 * Reads the {"dm_error":0,"data":{...}} envelope into an entity of the given class (a body
 * without "data" is read whole). The entity stays null when dm_error is not 0 or it does not parse.
 */
public class BaseResponse<T> {
    private final Class<T> type;
    private T resultEntity;

    public BaseResponse(Class<T> type) {
        this.type = type;
    }

    public void parserBody(String raw, JSONObject json) {
        // A missing dm_error reads as 0 (optInt), so a body without it counts as success.
        if (json.optInt("dm_error") != 0) {
            NetworkLogger.e("dm_error " + json.optInt("dm_error") + ": " + json.optString("error_msg"));
            return;
        }
        JSONObject data = json.optJSONObject("data");
        try {
            // Without "data", the raw body is parsed whole: {"dm_error":0,"name":"x"} fills name.
            resultEntity = GsonManager.getInstance().fromJson(data != null ? data.toString() : raw, type);
        } catch (RuntimeException e) {
            NetworkLogger.e("bad body for " + type.getSimpleName() + ": " + e);
        }
    }

    public T getResultEntity() {
        return resultEntity;
    }
}
