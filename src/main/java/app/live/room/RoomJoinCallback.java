/*
 * Turns the room service's join result into either the start-live callback's JSON result or its
 * error.
 */
package app.live.room;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.RoomCallback;

import org.json.JSONObject;

/**
 * Relays the joinRoom outcome to the callback held by StartLiveForFlutterListener.
 */
public class RoomJoinCallback implements RoomCallback {
    public final StartLiveForFlutterListener listener;

    public RoomJoinCallback(StartLiveForFlutterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFail(int errorNo, Throwable throwable) {
        // A failure without a throwable is reported with an empty message, and the error number is
        // passed on unchanged.
        if (listener.callback != null)
            listener.callback.onError(new NvwaError(errorNo, throwable == null ? "" : throwable.getMessage()));
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        listener.callback.onJsonResult(jsonObject);
    }
}
