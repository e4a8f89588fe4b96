/*
 * Declares the long-lived messaging connection. It is initialised with an app id, the Application,
 * a token and a ChannelHandler, then started for a user id and stopped. It subscribes to topics,
 * sends JSON or typed entity payloads with or without a RequestCallback, and lets ChannelHandler
 * and ConnectionListener observers be attached and removed.
 */
package com.obronix.common.newconnection.api;

import android.app.Application;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.dispatch.ConnectionListener;
import app.connection.link.client.request.RequestCallback;

import org.json.JSONObject;

public interface NewConnectionService {
    void init(long appId, Application application, String token, ChannelHandler state);
    void setConnRefreshConfigData(Application mContext, long appId, String accName, ChannelHandler mConnStateObserver);
    void startRefreshConfig();
    void start(long userId);
    void stop();
    void subscribe(String sub);
    void unsubscribe(String sub);
    void syncHistoryMsg(String topic);
    void send(JSONObject object, RequestCallback packetCallback);
    void send(JSONObject object);
    /**
     * Takes the same parameters as the two-argument send with a callback; only the name sets it
     * apart as the variant without retry.
     */
    void sendWithoutRetry(JSONObject object, RequestCallback packetCallback);
    void send(String type, String topic, BaseDataEntity entity, RequestCallback packetCallback);//发送固定结构数据
    boolean isAvailable();
    void registerConnStateObserver(ChannelHandler connStateObserver);
    void unRegisterConnStateObserver(ChannelHandler connStateObserver);
    void registerMsgDataCenterObserver(ConnectionListener dataCenterObserver);
    /**
     * Overload that takes pub and topic strings alongside the observer.
     */
    void registerMsgDataCenterObserver(String pub,String topic,ConnectionListener dataCenterObserver);
    void unregisterMsgDataCenterObserver(ConnectionListener dataCenterObserver);
    void clearCache();
}
