/*
 * Counterpart of SubscribeReplyHandler for unsubscribing: it sends the unsubscribe request
 * whenever the channel becomes active and handles the reply. A SUBSCRIBE-command reply is taken
 * only while the unsubscribe-pending flag is set. Taking it clears the flag, cancels the shared
 * timer and posts a SubscribeResponse with the unsubscribe action. On success the handler removes
 * itself. On failure it stays registered and sends again at the next channel activation.
 */
package app.subscribe;

import app.connection.channel.Connection;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.ConnectionEvents;
import app.connection.link.transport.Packet;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.util.LogUtil;
import app.connection.link.transport.util.NetUtils;
import app.connection.link.transport.subscribe.event.SubscribeResponse;
import app.connection.link.transport.subscribe.event.UnsubscribeRequestEvent;

import java.util.Locale;

public class UnsubscribeReplyHandler implements ChannelHandler {

    public final Connection connection;
    public final SubscribeClient client;

    /**
     * Stamped from UnsubscribeRequestEvent; the reported latency is measured from it.
     */
    public long requestTime;

    public UnsubscribeReplyHandler(SubscribeClient client, Connection connection) {
        this.client = client;
        this.connection = connection;
    }

    @Override
    public void onChannelActive() {
        SubscribeClient.doUnsubscribe(client, connection);
    }

    @Override
    public void onChannelInActive() {
        ConnectionEvents.fireChannelInActive(this);
    }

    @Override
    public void onChannelRead(final Packet packet) {
        // SubscribeClient removes SubscribeReplyHandler before adding this one, so here the
        // pending flag alone decides whether a reply is taken.
        if (Command.SUBSCRIBE.equals(packet.command) && SubscribeClient.isUnsubscribePending(client)) {
            SubscribeClient.setUnsubscribePending(client, false);
            SubscribeClient.getTimer(client).cancel();

            boolean isSuccess = NetUtils.isSuccess(packet);
            connection.postEvent(new SubscribeResponse(SubscribeClient.unsubscribeAction,
                    isSuccess,
                    packet.resultCode,
                    NetUtils.currentTime() - requestTime,
                    SubscribeClient.subscribeIdOf(client)));

            if (isSuccess) {
                LogUtil.i(SubscribeClient.getLogTag(client), "unSubscribe success, subscribeID = " + SubscribeClient.subscribeIdOf(client));

                // Removed only on success, which ends the resends on later channel activations.
                connection.removeHandler(this);
            } else {
                LogUtil.w(SubscribeClient.getLogTag(client), String.format(Locale.US, "unSubscribe fail, back msg = %s", packet));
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

    @Override
    public void onShutdown() {
        // Cancels the reply deadline so its timeout task is not left pending after shutdown.
        SubscribeClient.getTimer(client).cancel();
    }

    @Override
    public void onUserEvent(Object userEvent) {
        if (userEvent instanceof UnsubscribeRequestEvent) {
            requestTime = NetUtils.currentTime();
        }
    }
}
