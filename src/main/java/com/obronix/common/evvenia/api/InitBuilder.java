/*
 * Holds the connection options for the chat service. connectionInterface is the one in use and
 * starts as a ConnectionBridge, while two prebuilt alternatives back the delay switch. The setters
 * return this so calls can be chained.
 */
package com.obronix.common.evvenia.api;

import com.obronix.common.newconnection.api.ConnectionInterface;

import branofen.connection.ChatMessageRouter;
import branofen.connection.ConnectionBridge;

public class InitBuilder {
    public ConnectionInterface connectionInterface = new ConnectionBridge();
    public ConnectionInterface defaultConnectionInterface = new ConnectionBridge();
    public ConnectionInterface delayConnectionInterface = new ChatMessageRouter();
    public boolean isNeedDelay;

    public ConnectionInterface getConnectionInterface() {
        return connectionInterface;
    }

    /**
     * 替换聊天服务器
     */
    public InitBuilder setConnectionInterface(ConnectionInterface connectionInterface) {
        this.connectionInterface = connectionInterface;
        return this;
    }
    /**
     * 设置是否需要延迟刷出聊天消息
     */
    public InitBuilder setIsDelayChatSpeed(boolean isNeedDelay) {
        // This overwrites connectionInterface, so calling it after setConnectionInterface discards
        // the custom connection; set the delay flag first.
        this.isNeedDelay = isNeedDelay;
        if(isNeedDelay){
            connectionInterface = delayConnectionInterface;
        }else{
            connectionInterface = defaultConnectionInterface;
        }
        return this;
    }
}
