/*
 * Sends the subscribe request whenever the channel becomes active and turns the server's reply
 * into a SubscribeResponse event. After the channel has gone inactive once, it sends the extra
 * action code instead of the plain subscribe code. A SUBSCRIBE reply is taken only while the
 * client's subscribe-pending flag is set. Taking it clears the flag, cancels the shared timer and
 * reports success, result code and time since the last SubscribeRequestEvent.
 */
package app.subscribe;

import com.wellara.conn.core.uint.UInt16;

import app.connection.channel.Connection;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.ConnectionEvents;
import app.connection.link.transport.Packet;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.util.LogUtil;
import app.connection.link.transport.util.NetUtils;
import app.connection.link.transport.subscribe.event.SubscribeRequestEvent;
import app.connection.link.transport.subscribe.event.SubscribeResponse;

import java.util.Locale;

public class SubscribeReplyHandler implements ChannelHandler {
    public final Connection connection;
    public final SubscribeClient client;

    /**
     * Set by onChannelInActive; nothing here clears it, so each later activation sends the extra
     * action.
     */
    public boolean reconnecting;
    /**
     * The action last sent, echoed in the response event.
     */
    public UInt16 action = SubscribeClient.subscribeAction;
    /**
     * Stamped when a SubscribeRequestEvent reaches onUserEvent.
     */
    public long requestTime;

    public SubscribeReplyHandler(SubscribeClient client, Connection connection) {
        this.client = client;
        this.connection = connection;
    }

    @Override
    public void onChannelActive() {
        action = reconnecting ? SubscribeClient.extraAction : SubscribeClient.subscribeAction;
        SubscribeClient.doSubscribe(client, connection, action);
    }

    @Override
    public void onChannelInActive() {
        // 仅Channel断掉后重连才需要补充订阅, 重连前本身对象存在
        reconnecting = true;
    }

    @Override
    public void onChannelRead(final Packet packet) {
        // Replies that arrive while the flag is clear, such as after the timeout fired, are
        // ignored.
        if (Command.SUBSCRIBE.equals(packet.command) && SubscribeClient.isSubscribed(client)) {
            SubscribeClient.setSubscribePending(client, false);
            SubscribeClient.getTimer(client).cancel();

            boolean isSuccess = NetUtils.isSuccess(packet);
            // Latency example: a request stamped at 1000 and a reply read at 1250 report 250, in
            // NetUtils.currentTime units.
            connection.postEvent(new SubscribeResponse(action,
                    isSuccess,
                    packet.resultCode,
                    NetUtils.currentTime() - requestTime,
                    SubscribeClient.subscribeIdOf(client)));

            if (isSuccess) {
                LogUtil.i(SubscribeClient.getLogTag(client), "subscribe success, prepared for business. Oh Ye!, subscribeID = " + SubscribeClient.subscribeIdOf(client));
            } else {
                LogUtil.w(SubscribeClient.getLogTag(client), String.format(Locale.US, "subscribe fail, back msg = %s", packet));
            }
        }
    }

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
    public void onConnectSuccess(ConnectAddress connectAddress, long connectCount) {
        ConnectionEvents.fireConnectSuccess(this, connectAddress, connectCount);
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnectionEvents.fireExceptionCaught(this, cause);
    }

    /**
     * Cancels the reply deadline so its timeout task is not left pending.
     */
    @Override
    public void onShutdown() {
        SubscribeClient.getTimer(client).cancel();
    }

    @Override
    public void onUserEvent(Object userEvent) {
        // Only the request event is acted on; other user events are not forwarded.
        if (userEvent instanceof SubscribeRequestEvent) {
            requestTime = NetUtils.currentTime();
        }
    }
}
