/*
 * Sends the enter-room message over the long connection and sends it again when that is needed. A
 * single shared instance keeps the last message, the caller callback and the retry state, and
 * every resend goes back through enterRoom with those saved values. Resends start from two places:
 * a server internal error reported by EnterRoomCallback, and a user connection event while retry
 * is enabled. Each resend first passes through the synchronized, time-throttled resend method, and
 * stopRetry turns off only the reconnect path.
 */
package app.room.message;

import android.os.SystemClock;

import com.obronix.common.core.third.ThirdLibFactory;
import com.obronix.common.roomcomponent.api.RoomCallback;

import app.connection.channel.Connection;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.Packet;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.event.UserConnectionEvent;
import app.connection.core.ConnectionCore;

import app.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterRoomMsgManager implements ChannelHandler {

    private static final String TAG = "EnterRoomMsgManager";

    // 最短重发进房消息间隔
    private static final long RESEND_INTERVAL = 1000; // ms

    /**
     * Callbacks and connection events all reach this one shared object, so its fields are the only
     * copy of the pending enter-room state.
     */
    public static final EnterRoomMsgManager instance = new EnterRoomMsgManager();

    /**
     * Set to the elapsedRealtime value at the last resend that was allowed; -1 lets the first
     * resend through.
     */
    public volatile long lastResendTime = -1L;
    public volatile JSONObject pendingMsg;
    public volatile boolean retryEnabled = false;
    /**
     * True when the last enterRoom found no usable long connection; a resend then skips the time
     * check.
     */
    public volatile Boolean connectFailed;

    public RoomCallback roomCallback;

    public static EnterRoomMsgManager getInstance() {
        return instance;
    }

    // 供回调类触发重发
    public static void resendFor(EnterRoomMsgManager manager, String reason) {
        manager.resend(reason);
    }

    public void enterRoom(JSONObject json, RoomCallback callback) {
        // The message and callback are saved before sending, because resend calls this method
        // again with exactly these values.
        this.pendingMsg = json;
        this.connectFailed = false;
        this.retryEnabled = true;
        this.roomCallback = callback;

        // 进房采用长连
        Connection longConn = ConnectionCore.getInstance().getConnectionManager().getConnection();
        // The message is sent only if the long connection exists and reports connected; otherwise
        // the caller is told at once with code -1.
        if (longConn != null && longConn.isConnected()) {
            ThirdLibFactory.getInstance().getConnectionInterface().send(json, new EnterRoomCallback(this, callback), true);
            return;
        }

        connectFailed = true;
        if (callback != null) {
            callback.onFail(-1, new Throwable("长链接创建失败"));
        }
    }

    //主动停止重试
    public void stopRetry() {
        retryEnabled = false;
    }

    @Override
    public void onUserEvent(Object evt) {
        // Only a UserConnectionEvent whose connected flag is true counts; any other event object
        // is ignored.
        boolean connected = evt instanceof UserConnectionEvent && ((UserConnectionEvent) evt).connected;
        if (connected) {
            if (retryEnabled) {
                AppLog.info(TAG, "用户在房间里，并且进房成功了，重新发送进房消息", new Object[0]);
                try {
                    // The saved message is changed in place, so this value of "first" under "bd"
                    // stays in every later resend as well.
                    pendingMsg.getJSONObject("bd").put("first", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resend("userconnection reconnect");
            }
        }
    }

    @Override
    public void onConnectStart() {
    }

    @Override
    public void onConnectSuccess(ConnectAddress address, long time) {
    }

    @Override
    public void onConnectFailed(Throwable cause, long time) {
    }

    @Override
    public void onConnectCanceled(ConnectAddress address, long time) {
    }

    @Override
    public void onChannelActive() {
    }

    @Override
    public void onChannelInActive() {
    }

    @Override
    public void onChannelRead(Packet msg) {
    }

    @Override
    public void onShutdown() {
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
    }

    public final synchronized void resend(String msg) {
        long time = SystemClock.elapsedRealtime();
        // Example: the last resend was at 5000 ms and now it is 5600 ms; 600 < 1000, so this call
        // returns unless the last send failed for lack of a connection.
        if (time - lastResendTime < RESEND_INTERVAL && !connectFailed) {
            return;
        }
        lastResendTime = time;
        AppLog.info("重新发送进房消息，reason: %s", msg, new Object[0]);

        // enterRoom clears connectFailed and sets it again only if the connection is still down.
        enterRoom(pendingMsg, roomCallback);
    }
}
