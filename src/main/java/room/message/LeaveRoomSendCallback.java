/*
 * Receives the result of sending the leave-room message: each outcome is logged under the
 * RoomConnSendManager tag, then passed to the caller's callback if one was given.
 */
package room.message;

import com.obronix.common.roomcomponent.api.RoomCallback;

import app.connection.link.client.request.RequestCallback;
import app.log.AppLog;

import org.json.JSONObject;

public class LeaveRoomSendCallback implements RequestCallback {

    public final RoomConnSendManager manager;
    public final RoomCallback callback;

    public LeaveRoomSendCallback(RoomConnSendManager manager, RoomCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        AppLog.info("RoomConnSendManager", "leaveRoom 离开房间消息回执: response= " + response, new Object[0]);
        RoomCallback roomCallback = callback;
        if (roomCallback != null) {
            roomCallback.onSuccess(response);
        }
    }

    @Override
    public void onFail(int code, Throwable cause) {
        // Failures are logged at error level with only the code; the cause goes to the callback
        // alone.
        AppLog.error("RoomConnSendManager", "leaveRoom 离开房间消息发送失败, code: " + code);
        RoomCallback roomCallback = callback;
        if (roomCallback != null) {
            roomCallback.onFail(code, cause);
        }

    }
}
