/*
 * Receives the result of a business-message send, logs it under the RoomConnSendManager tag and
 * forwards it to the caller's callback when that is non-null.
 */
package room.message;

import com.obronix.common.roomcomponent.api.RoomCallback;

import app.connection.link.client.request.RequestCallback;
import app.log.AppLog;

import org.json.JSONObject;

public class RoomSendCallback implements RequestCallback {

    public final RoomConnSendManager manager;
    public final RoomCallback callback;

    public RoomSendCallback(RoomConnSendManager manager, RoomCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        AppLog.info("RoomConnSendManager", "success, response:" + response, new Object[0]);
        RoomCallback roomCallback = callback;
        if (roomCallback != null) {
            roomCallback.onSuccess(response);
        }
    }

    @Override
    public void onFail(int code, Throwable cause) {
        // Unlike the leave-room callback, failures here are logged at info level and include the
        // cause.
        AppLog.info("RoomConnSendManager", "send fail, code:" + code + ", cause: " + cause, new Object[0]);
        RoomCallback roomCallback = callback;
        if (roomCallback != null) {
            roomCallback.onFail(code, cause);
        }
    }
}
