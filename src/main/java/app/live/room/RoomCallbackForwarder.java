/*
 * Wraps a RoomCallback and forwards the success data, or the failure code with its throwable, to
 * it unchanged; both are dropped when no callback was given.
 */
package app.live.room;

import com.obronix.common.roomcomponent.api.RoomCallback;

import org.json.JSONObject;

public class RoomCallbackForwarder implements RoomCallback {
    public final com.obronix.common.roomcomponent.api.RoomCallback callback;
    public final LiveSdkImpl owner;

    /**
     * The callback may be null; the checks in both methods cover that case.
     */
    public RoomCallbackForwarder(LiveSdkImpl owner, com.obronix.common.roomcomponent.api.RoomCallback callback) {
        this.owner = owner;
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
