/*
 * Adapts transport-level channel callbacks for one Connection: lifecycle, connect and error events
 * are forwarded to static ConnectionEvents methods, with this handler as the first argument, so
 * the receivers can reach the connection through its channel field.
 */
package app.connection.channel;

import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.ConnectionEvents;
import app.connection.link.transport.Packet;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.dispatch.PacketRouter;

public class ChannelEventHandler implements ChannelHandler {
    /**
     * The connection that every forwarded event and routed packet belongs to.
     */
    public final Connection channel;

    public ChannelEventHandler(Connection channel) {
        this.channel = channel;
    }

    @Override
    public void onChannelActive() {
        ConnectionEvents.onChannelActive(this);
    }

    @Override
    public void onChannelInActive() {
        ConnectionEvents.onChannelInActive(this);
    }

    @Override
    public void onChannelRead(Packet msg) {
        // Incoming packets bypass ConnectionEvents: PacketRouter decides where each one goes, and
        // it is given channel::deliver as the callback that hands a packet to this connection.
        PacketRouter.getInstance().route(msg, channel::deliver);
    }

    @Override
    public void onConnectCanceled(ConnectAddress address, long elapsedMs) {
        ConnectionEvents.onConnectCanceled(this, address, elapsedMs);
    }

    @Override
    public void onConnectFailed(Throwable e, long elapsedMs) {
        ConnectionEvents.onConnectFailed(this, e, elapsedMs);
    }

    @Override
    public void onConnectStart() {
        ConnectionEvents.onConnectStart(this);
    }

    @Override
    public void onConnectSuccess(ConnectAddress address, long elapsedMs) {
        ConnectionEvents.onConnectSuccess(this, address, elapsedMs);
    }

    @Override
    public void onExceptionCaught(Throwable throwable) {
        ConnectionEvents.onExceptionCaught(this, throwable);
    }

    @Override
    public void onShutdown() {
        ConnectionEvents.onShutdown(this);
    }

    @Override
    public void onUserEvent(Object evt) {
        ConnectionEvents.onUserEvent(this, evt);
    }
}
