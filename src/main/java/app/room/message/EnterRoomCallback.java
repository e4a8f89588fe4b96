/*
 * Sends the enter-room message's result back to the room caller and asks the manager to send it
 * again when the server answers with an internal error. EnterRoomMsgManager creates one of these
 * per send and passes itself in, so a resend reuses the pending message and caller callback that
 * the manager keeps.
 */
package app.room.message;

import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.util.ConnErrorCode;

import app.connection.link.client.request.RequestCallback;

import app.log.AppLog;

import org.json.JSONObject;

/**
 * 进房消息发送结果回调
 */
public class EnterRoomCallback implements RequestCallback {
    public final EnterRoomMsgManager manager;
    public final RoomCallback callback;

    public EnterRoomCallback(EnterRoomMsgManager manager, RoomCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFail(int code, Throwable throwable) {
        AppLog.info("EnterRoomMsgManager", "enterRoom onFail 进房消息结果 >>> code=" + code + " , cause= " + throwable, new Object[0]);

        if (callback != null) {
            callback.onFail(code, throwable);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        AppLog.info("EnterRoomMsgManager", "enterRoom onSuccess 进房消息结果 >>>  response= " + response, new Object[0]);

        // The caller gets every response, including a server internal error, before the resend
        // starts.
        if (callback != null) {
            callback.onSuccess(response);
        }

        // 服务端内部错误时重新发送进房消息
        if (ConnErrorCode.isServerInternalError(response)) {
            EnterRoomMsgManager.resendFor(manager, "server internal error");
        }
    }
}
