/*
 * Result callback for room requests; on success it carries the raw reply as a JSONObject.
 */
package com.obronix.common.roomcomponent.api;

import org.json.JSONObject;

public interface RoomCallback {
    void onSuccess(JSONObject jsonObject);

    void onFail(int code, Throwable cause);
}
