/*
 * Logs each connection event it receives through AppLog under the tag ConnStateObserver, and does
 * nothing else. NewConnectionServiceImpl installs it as the channel handler when its caller passes
 * none, so connection progress still appears in the log. Address and cost values are written as
 * given. Failures and exceptions log only the throwable's message, with no stack trace.
 */
package newconnection.impl;

import com.obronix.common.baselibcomponent.utils.GsonManager;

import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.Packet;
import app.connection.link.transport.address.ConnectAddress;
import app.log.AppLog;

public class ConnStateLogger implements ChannelHandler {

    @Override
    public void onChannelActive() {
        AppLog.log("ConnStateObserver", "onChannelActive");
    }

    @Override
    public void onChannelInActive() {
        AppLog.log("ConnStateObserver", "onChannelInActive");
    }

    @Override
    public void onChannelRead(Packet msg) {
        AppLog.log("ConnStateObserver", "onChannelRead--->msg:" + msg.toString());
    }

    @Override
    public void onConnectCanceled(ConnectAddress addr, long cost) {
        AppLog.log("ConnStateObserver", "onConnectCanceled--->addr:" + addr.toString() + "--->cost:" + cost);
    }

    @Override
    public void onConnectFailed(Throwable cause, long cost) {
        AppLog.log("ConnStateObserver", "onConnectFailed--->cause:" + cause.getMessage() + "--->cost:" + cost);
    }

    @Override
    public void onConnectStart() {
        AppLog.log("ConnStateObserver", "onConnectStart");
    }

    @Override
    public void onConnectSuccess(ConnectAddress addr, long cost) {
        AppLog.log("ConnStateObserver", "onConnectSuccess--->addr:" + addr.toString() + "--->cost:" + cost);
    }

    @Override
    public void onExceptionCaught(Throwable throwable) {
        AppLog.log("ConnStateObserver", "onExceptionCaught--->cause:" + throwable.getMessage());
    }

    @Override
    public void onShutdown() {
        AppLog.log("ConnStateObserver", "onShutdown");
    }

    @Override
    public void onUserEvent(Object event) {
        // The event is serialized to JSON with the shared GsonManager rather than through
        // toString, so its fields appear in the log.
        AppLog.log("ConnStateObserver", "onUserEvent--->event:" + GsonManager.getInstance().toJson(event));
    }
}
