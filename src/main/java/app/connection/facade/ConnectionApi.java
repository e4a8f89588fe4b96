/*
 * Static entry points for app code: starting and closing the connection through ConnectionCore's
 * channel holder, sending logs, requests and raw commands, registering listeners and querying
 * session state. Each method delegates to the ConnectionCore singleton.
 */
package app.connection.facade;

import android.text.TextUtils;

import app.connection.core.ConnectionCore;
import app.connection.link.client.request.Request;
import app.connection.link.client.request.RequestCallback;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.dispatch.ConnectionListener;
import app.connection.link.transport.session.ConnectionUid;

import org.json.JSONObject;

/**
 * 核心连接使用方法
 */
public class ConnectionApi {
    /**
     * 根据uid建立长链接
     */
    public static void reportSession(long uid) {
        // Repeated calls reuse the held connection and only call start on it again; the uid
        // matters only when no connection exists yet.
        ConnectionUid uid1 = ConnectionUid.of(uid);
        ConnectionCore.getInstance().getChannelHolder().start(uid1);
    }

    /**
     * 输入日志
     */
    public static void sendLog    (String message) {
        ConnectionCore.getInstance().writeLog(message);
    }

    /**
     * Unlike sendLog, this drops null or empty text, and it sends the message through reportLog
     * instead of writeLog.
     */
    public static void sendNonEmptyLog(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ConnectionCore.getInstance().reportLog(message);
    }

    /*断开长链接*/
    public static void closeConnection() {
        ConnectionCore.getInstance().getChannelHolder().stop();
    }

    /**
     * 发送请求
     */
    public static void sendRequest(JSONObject jsonObject,
                                   RequestCallback requestListener
    ) {
        // Every proxied request gets the same policy: retries enabled with up to 3 retries, a 5
        // second timeout and priority 1.
        Request.Builder builder = Request.newBuilder(Command.PROXY, jsonObject);
        builder.setRetryEnabled(true);
        builder.setMaxRetries(3);
        builder.setTimeoutSeconds(5);
        builder.setPriority(1);
        builder.setCallback(requestListener);
        Request request = builder.build();
        ConnectionCore.getInstance().sendRequest(request);
    }

    /**
     * 直接发送数据
     */
    public static void sendCommand(String msgID, String jsonObject, ConnectionListener listener) {
        ConnectionCore.getInstance().sendCommand(msgID, jsonObject, listener);
    }

    /**
     * 添加监听器
     */
    public static void addListener(ConnectionListener listener) {
        ConnectionCore.getInstance().addListener(listener);
    }


    public static boolean isSessionActive(String key) {
        // A null or empty key returns false without asking ConnectionCore.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        boolean isActive = ConnectionCore.getInstance().isSessionActive(key);
        return isActive;
    }

}
