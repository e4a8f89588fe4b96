package app.connection.link.transport;

import app.connection.link.transport.address.ConnectAddress;

/**
 * Receives the events of a Connection. Every method defaults to doing nothing.
 */
public interface ChannelHandler {
    /**
     * Implementers override only the events they need; the rest stay no-ops.
     */
    default void onConnectStart() {
    }

    default void onConnectSuccess(ConnectAddress address, long elapsedMs) {
    }

    default void onConnectFailed(Throwable cause, long elapsedMs) {
    }

    default void onConnectCanceled(ConnectAddress address, long elapsedMs) {
    }

    /**
     * The channel is connected and logged in.
     */
    default void onChannelActive() {
    }

    default void onChannelInActive() {
    }

    default void onChannelRead(Packet packet) {
    }

    default void onExceptionCaught(Throwable cause) {
    }

    default void onShutdown() {
    }

    /**
     * Receives objects such as UserConnectionEvent and TimeoutResult, which are posted as user
     * events.
     */
    default void onUserEvent(Object event) {
    }
}
