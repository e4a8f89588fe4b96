/*
 * Drives subscribing and unsubscribing for one subscribeId on the current connection. subscribe
 * installs a SubscribeListener and a SubscribeReplyHandler, then sends at once if the channel is
 * active, or else starts the listener. unsubscribe removes both, installs an
 * UnsubscribeReplyHandler and sends if active. Requests go through buildSubscribeRequest with an
 * action code. The send callbacks set the pending flags and arm the shared timer, and the reply
 * handlers read those flags and cancel the timer when the server answers. The static accessors let
 * those classes reach the client's state.
 */
package app.subscribe;

import com.wellara.conn.core.uint.UInt16;

import app.connection.ConnectionManager;
import app.connection.channel.Connection;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.ConnectionEvents;
import app.connection.link.transport.Packet;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.timer.TimeoutTimer;
import app.connection.link.transport.util.LogUtil;
import app.connection.link.transport.subscribe.event.SubscribeRequestEvent;
import app.connection.link.transport.subscribe.event.UnsubscribeRequestEvent;
import app.connection.link.transport.subscribe.state.SubscribeListener;
import app.connection.core.ConnectionCore;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SubscribeClient implements ChannelHandler {

    /**
     * Shared by both send callbacks to arm a reply deadline and by both reply handlers to cancel
     * it; its limit is the heartbeat timeout, read as milliseconds.
     */
    public final TimeoutTimer timer = new TimeoutTimer(ConnectionManager.getScheduler(),
            ConnectionManager.getHeartbeatTimeout(), TimeUnit.MILLISECONDS);
    /**
     * The identity hash keeps log lines of separate clients apart.
     */
    public final String logTag = "Subscriber-" + System.identityHashCode(this);
    public volatile String subscribeId;
    public volatile SubscribeListener subscribeListener;
    public volatile ChannelHandler replyHandler;
    /**
     * Set once a subscribe send succeeds and cleared on reply or timeout; SubscribeReplyHandler
     * ignores SUBSCRIBE packets while it is false.
     */
    public volatile boolean subscribePending;
    /**
     * The unsubscribe counterpart, set by UnsubscribeSendCallback and read by
     * UnsubscribeReplyHandler.
     */
    public volatile boolean unsubscribePending;
    /**
     * Written first in each request body. 0x0100 is sent to subscribe and 0x0200 to unsubscribe.
     * SubscribeReplyHandler sends 0x0300 once the channel has gone inactive.
     */
    public static final UInt16 subscribeAction = UInt16.of(0x0100);
    public static final UInt16 unsubscribeAction = UInt16.of(0x0200);
    public static final UInt16 extraAction = UInt16.of(0x0300);

    public SubscribeClient(String subscribeId) {
        this.subscribeId = subscribeId;
    }

    /**
     * Does nothing without a current connection. The handlers are added before any send so the
     * reply handler sees SubscribeRequestEvent and records the request time.
     */
    public void subscribe() {
        Connection connection = currentConnection();
        if (null == connection) {
            return;
        }
        // 推送频道状态监听
        connection.addHandler(subscribeListener = new SubscribeListener(connection, this));
        // 订阅回复
        connection.addHandler(replyHandler = new SubscribeReplyHandler(this, connection));

        // When inactive nothing is sent here; SubscribeReplyHandler sends the request from its
        // onChannelActive.
        if (connection.isActive()) {
            sendSubscribe(connection, subscribeAction);
        } else {
            subscribeListener.start();
        }
    }

    public void unsubscribe() {
        Connection connection = currentConnection();
        if (null == connection) {
            return;
        }

        // Removing the subscribe handlers first stops SubscribeReplyHandler from resubscribing on
        // the next channel activation.
        if (null != replyHandler) {
            connection.removeHandler(replyHandler);
            replyHandler = null;
        }

        if (null != subscribeListener) {
            connection.removeHandler(subscribeListener);
            subscribeListener.stop();
            subscribeListener = null;
        }

        // Added before sending so it stamps the time from UnsubscribeRequestEvent; if the channel
        // is inactive, its own onChannelActive sends the request later.
        UnsubscribeReplyHandler unsubscribeReplyHandler = new UnsubscribeReplyHandler(this, connection);
        connection.addHandler(unsubscribeReplyHandler);

        if (connection.isActive()) {
            sendUnsubscribe(connection);
        }
    }

    public String getSubscribeId() {
        return subscribeId;
    }

    public static TimeoutTimer getTimer(SubscribeClient client) {
        return client.timer;
    }

    public static String getLogTag(SubscribeClient client) {
        return client.logTag;
    }

    public static String subscribeIdOf(SubscribeClient client) {
        return client.subscribeId;
    }

    /**
     * Returns the subscribe-pending flag, not a confirmed subscription.
     */
    public static boolean isSubscribed(SubscribeClient client) {
        return client.subscribePending;
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setSubscribePending(SubscribeClient client, boolean subscribePending) {
        client.subscribePending = subscribePending;
        return subscribePending;
    }


    public static boolean isUnsubscribePending(SubscribeClient client) {
        return client.unsubscribePending;
    }

    public static boolean setUnsubscribePending(SubscribeClient client, boolean unsubscribePending) {
        client.unsubscribePending = unsubscribePending;
        return unsubscribePending;
    }

    public static void doSubscribe(SubscribeClient client, Connection connection, UInt16 action) {
        client.sendSubscribe(connection, action);
    }


    public static void doUnsubscribe(SubscribeClient client, Connection connection) {
        client.sendUnsubscribe(connection);
    }

    /**
     * Callers here return early when this is null.
     */
    public static Connection currentConnection() {
        return ConnectionCore.getInstance().getContext().getConnection();
    }

    /**
     * Both actions use the SUBSCRIBE command and differ only in the action code in the body, which
     * is why both reply handlers match on Command.SUBSCRIBE.
     */
    public Packet buildSubscribeRequest(Connection connection, UInt16 action, String subscribeId) {
        Packet packet = connection.createPacket(Command.SUBSCRIBE);
        SubscribeParams params = SubscribeParams.create(subscribeId);
        packet.body = SubscribeParams.encode(action, params);
        return packet;
    }

    /**
     * Posting SubscribeRequestEvent right after queuing the send lets SubscribeReplyHandler stamp
     * requestTime for the latency it reports.
     */
    public final void sendSubscribe(Connection connection, UInt16 action) {
        LogUtil.i(logTag, String.format(Locale.US, "channel active, start subscribe, subscribeID = %s, action = %s", subscribeId, action));
        // 发送订阅消息
        Packet packet = buildSubscribeRequest(connection, action, subscribeId);
        SubscribeSendCallback callback = new SubscribeSendCallback(this, action, connection);
        connection.send(packet, callback);
        connection.postEvent(new SubscribeRequestEvent(subscribeId));
    }


    /**
     * Same body layout with the unsubscribe action; the posted event stamps
     * UnsubscribeReplyHandler's requestTime.
     */
    public final void sendUnsubscribe(Connection connection) {
        LogUtil.i(logTag, String.format(Locale.US, "channel active, start unSubscribe, subscribeID = %s", subscribeId));
        Packet packet = buildSubscribeRequest(connection, unsubscribeAction, subscribeId);
        UnsubscribeSendCallback callback = new UnsubscribeSendCallback(this, connection);
        connection.send(packet, callback);
        connection.postEvent(new UnsubscribeRequestEvent(subscribeId));
    }

    /**
     * These lifecycle callbacks only forward to ConnectionEvents.
     */
    @Override
    public void onConnectStart() {
        ConnectionEvents.fireConnectStart(this);
    }

    @Override
    public void onConnectFailed(Throwable cause, long connectCount) {
        ConnectionEvents.fireConnectFailed(this, cause, connectCount);
    }

    @Override
    public void onConnectCanceled(ConnectAddress connectAddress, long connectCount) {
        ConnectionEvents.fireConnectCanceled(this, connectAddress, connectCount);
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnectionEvents.fireExceptionCaught(this, cause);
    }

    @Override
    public void onShutdown() {
        ConnectionEvents.fireShutdown(this);
    }

    @Override
    public void onConnectSuccess(ConnectAddress connectAddress, long connectCount) {
        ConnectionEvents.fireConnectSuccess(this, connectAddress, connectCount);
    }

    @Override
    public void onChannelActive() {
        ConnectionEvents.fireChannelActive(this);
    }

    @Override
    public void onChannelInActive() {
        ConnectionEvents.fireChannelInActive(this);
    }

    @Override
    public void onChannelRead(Packet packet) {
        ConnectionEvents.fireChannelRead(this, packet);
    }

    @Override
    public void onUserEvent(Object userEvent) {
        ConnectionEvents.fireUserEvent(this, userEvent);
    }
}
