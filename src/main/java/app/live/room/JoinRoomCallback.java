/*
 * Reports the result of joining a room after a live start back to the StartLiveListener's
 * HttpResultListener: success passes the raw JSON on, and failure becomes an NvwaError with the
 * given code.
 */
package app.live.room;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.RoomCallback;

import org.json.JSONObject;

public class JoinRoomCallback implements RoomCallback {
    public final StartLiveListener owner;

    public JoinRoomCallback(StartLiveListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject data) {
        owner.liveListener.onJsonResult(data);

    }

    @Override
    public void onFail(int code, Throwable throwable) {
        if (owner.liveListener != null) {
            // A null throwable gives an empty message.
            owner.liveListener.onError(new NvwaError(code, throwable == null ? "" : throwable.getMessage()));
        }
    }
}
