/*
 * Provides NewConnectionService on top of the shared ConnectionCore and ConnectionApi singletons;
 * apart from the config key, the class keeps no fields of its own. A caller first configures the
 * core with init or setConnRefreshConfigData, which set the live context, device params, logger,
 * tracker and a channel handler. The caller then calls start once a connection exists, and stop to
 * close it. JSON sends go through ConnectionApi.sendRequest, except sendWithoutRetry, which builds
 * a Request and hands it to ConnectionCore directly.
 */
package newconnection.impl;

import android.app.Application;
import android.util.Log;

import com.wellara.conn.adapter.track.ConnectionTracker;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.newconnection.api.NewConnConfigRefreshExecutor;
import com.obronix.common.newconnection.api.NewConnectionService;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.serviceinfo.api.ServiceInfoService;

import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.session.ConnectionContext;
import app.connection.link.transport.dispatch.ConnectionListener;
import app.connection.channel.Connection;
import app.connection.facade.ConnectionApi;
import app.connection.refresh.ConfigRefresher;
import app.connection.refresh.LogAdapter;
import app.connection.link.client.request.Request;
import app.connection.link.client.request.RequestCallback;
import app.connection.core.ConnectionCore;
import app.kit.base.service.ServiceLocator;
import app.push.PushManager;
import device.identity.DeviceIdentity;
import platform.env.AppEnvironment;

import org.json.JSONException;
import org.json.JSONObject;

public class NewConnectionServiceImpl implements NewConnectionService {
    /**
     * Service-info key of the long-connection config URL.
     */
    public static final String CONFIG_URL_KEY = "NEW_CONNECTION_CONFIG";

    /**
     * The URL is looked up on every call, so each init or setConnRefreshConfigData uses the value
     * service-info holds at that moment.
     */
    private static String configUrl() {
        return ServiceLocator.getInstance().getService(ServiceInfoService.class).getUrl(CONFIG_URL_KEY);
    }

    @Override
    public void clearCache() {
        // Calls reset on the same ConnectionCore instance that every other method here reads from.
        ConnectionCore.getInstance().reset();
    }

    /**
     * Applies the same builder settings as setConnRefreshConfigData, then starts ConfigRefresher
     * at once with the config URL and liveId instead of only storing them.
     */
    @Override
    public void init(long liveId, Application application, String realAppId, ChannelHandler connOb) {
        AppEnvironment.getInstance().init(application);
        // Device params are read inside the supplier, so each time the core asks for them it gets
        // current values rather than a snapshot taken at init. A null connOb falls back to
        // ConnStateLogger, so one handler is always added.
        ConnectionCore.Builder builder = ConnectionCore.getInstance().builder();
        //上下文信息
        builder.setContext(ConnectionContext.create(liveId));
        //参数提供者
        builder.setParamsSupplier(() -> new JSONObject(DeviceIdentity.getInstance().getParams().toMap()));
        //日志记录器
        builder.setLogger(new LogAdapter());
        //打点系统
        builder.setTracker(new ConnectionTracker());
        //注册连接状态监听器
        builder.addChannelHandler(connOb == null ? new ConnStateLogger() : connOb);
        builder.setApplication(application);
        //配置刷新器
        ConfigRefresher.getInstance().start(application, configUrl(), liveId);
    }

    @Override
    public boolean isAvailable() {
        Connection connection = ConnectionCore.getInstance().getChannelManager().getConnection();
        // Returns false both when no connection has been created yet and when one exists but is
        // not connected.
        return connection != null ? connection.isConnected() : false;
    }

    /**
     * Observers go to the current Connection only. When none exists yet, the call does nothing and
     * the observer is not kept for later.
     */
    @Override
    public void registerConnStateObserver(ChannelHandler connOb) {
        Connection connection = ConnectionCore.getInstance().getChannelManager().getConnection();
        if (connection != null) {
            connection.addObserver(connOb);
        }
    }

    /**
     * Same as the three-argument overload with "*" as both cmd and topic.
     */
    @Override
    public void registerMsgDataCenterObserver(ConnectionListener msgListener) {
        ConnectionApi.sendCommand("*", "*", msgListener);
    }

    //sendMessage
    @Override
    public void send(JSONObject json) {
        send(json, null);
    }

    /**
     * Builds a Command.SEND Request carrying the JSON and the callback, and passes it to
     * ConnectionCore.send instead of ConnectionApi.sendRequest.
     */
    @Override
    public void sendWithoutRetry(JSONObject json, RequestCallback resultCallback) {
        Log.d("ContentValues", "要发送的长连接消息 sendWithoutRetry: " + json);
        Request.Builder builder = Request.create(Command.SEND, json);
        builder.setCallback(resultCallback);
        Request request = builder.build();
        ConnectionCore.getInstance().send(request);
    }

    /**
     * Sets up the core exactly as init does, but does not start a refresh. liveId and the config
     * URL are only stored in NewConnConfigRefreshExecutor, the same executor that
     * startRefreshConfig later triggers.
     */
    @Override
    public void setConnRefreshConfigData(Application application, long liveId, String realAppId, ChannelHandler connOb) {
        AppEnvironment.getInstance().init(application);
        ConnectionCore.Builder builder = ConnectionCore.getInstance().builder();
        //上下文信息
        builder.setContext(ConnectionContext.create(liveId));
        //参数提供者
        builder.setParamsSupplier(() -> new JSONObject(DeviceIdentity.getInstance().getParams().toMap()));
        //日志记录器
        builder.setLogger(new LogAdapter());
        //打点系统
        builder.setTracker(new ConnectionTracker());
        //注册连接状态监听器
        builder.addChannelHandler(connOb == null ? new ConnStateLogger() : connOb);
        builder.setApplication(application);
        //设置数据
        NewConnConfigRefreshExecutor.getInstance().setConnData(liveId, configUrl());
    }

    @Override
    public void start(long liveId) {
        // The session is reported before the PushManager handler is attached. The channel manager
        // must already hold a connection, because getConnection's result is used directly.
        ConnectionApi.reportSession(liveId);
        // PUSH and ACK_RESULT packets of this connection go to PushManager, which acks on it.
        Connection connection = ConnectionCore.getInstance().getChannelManager().getConnection();
        connection.addHandler(PushManager.getInstance().setConnection(connection));
    }

    @Override
    public void startRefreshConfig() {
        NewConnConfigRefreshExecutor.getInstance().startRefreshConfig();
    }

    /**
     * Closes the connection only; the builder settings on ConnectionCore are left as they were,
     * and clearCache resets the core separately.
     */
    @Override
    public void stop() {
        ConnectionApi.closeConnection();
    }

    @Override
    public void subscribe(String session) {
        try {
            ConnectionApi.isSessionActive(session);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void syncHistoryMsg(String session) {
        ConnectionApi.sendLog(session);
    }

    @Override
    public void unRegisterConnStateObserver(ChannelHandler connOb) {
        // Mirrors registerConnStateObserver and does nothing when no connection exists.
        Connection connection = ConnectionCore.getInstance().getChannelManager().getConnection();
        if (connection != null) {
            connection.removeObserver(connOb);
        }
    }

    @Override
    public void unregisterMsgDataCenterObserver(ConnectionListener msgListener) {
        ConnectionApi.addListener(msgListener);
    }

    @Override
    public void unsubscribe(String session) {
        ConnectionApi.sendNonEmptyLog(session);
    }

    @Override
    public void registerMsgDataCenterObserver(String cmd, String topic, ConnectionListener msgListener) {
        ConnectionApi.sendCommand(cmd, topic, msgListener);
    }

    @Override
    public void send(JSONObject json, RequestCallback resultCallback) {
        Log.d("ContentValues", "要发送的长连接消息 sendJson: " + json);
        // send(json) ends here with a null callback, and so does the topic overload when
        // ServiceLocator returns this implementation.
        ConnectionApi.sendRequest(json, resultCallback);
    }

    /**
     * Wraps msg with its topic and cmd in a ConnMessageEntity, converts it to JSON with Gson, and
     * sends it through whichever NewConnectionService ServiceLocator holds. If the Gson output
     * cannot be parsed as a JSONObject, the exception is only printed and resultCallback is never
     * called.
     */
    @Override
    public void send(String topic, String cmd, BaseDataEntity msg, RequestCallback resultCallback) {
        try {
            ConnMessageEntity connMessageEntity = new ConnMessageEntity(new ConnMessageEntity.Broadcast(topic), cmd, msg);
            String superMsgStr = GsonManager.getInstance().toJson(connMessageEntity);
            ServiceLocator.getInstance().get(NewConnectionService.class).send(new JSONObject(superMsgStr), new ForwardingCallback(this, resultCallback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
