/*
 * Passes room call results straight to a wrapped RoomCallback: onSuccess hands over the JSON and
 * onFail hands over the code and throwable. Neither does anything when the wrapped callback is
 * null.
 */
package app.live.room;

import com.obronix.common.roomcomponent.api.RoomCallback;

import org.json.JSONObject;

public class RoomCallbackRelay implements RoomCallback {
    public final com.obronix.common.roomcomponent.api.RoomCallback callback;
    public final LiveSdkImpl controller;

    public RoomCallbackRelay(LiveSdkImpl controller, com.obronix.common.roomcomponent.api.RoomCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onFail(int code, Throwable throwable) {
        if (callback != null) {
            callback.onFail(code, throwable);
        }
    }
}
