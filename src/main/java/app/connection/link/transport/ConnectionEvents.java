/*
 * Static counterparts of the ChannelHandler events in two sets, one prefixed fire and one prefixed
 * on, each taking the handler as self. Every body is empty, so a call changes no state and reaches
 * no handler. The private constructor leaves the class with static use only.
 */
package app.connection.link.transport;

import app.connection.link.transport.address.ConnectAddress;

/**
 * Default handling of ChannelHandler events, for handlers that ignore them: each does nothing.
 */
public final class ConnectionEvents {
    private ConnectionEvents() {
    }

    /**
     * Nothing in the body reads self, so a null handler goes through without error.
     */
    public static void fireConnectStart(ChannelHandler self) {
    }

    public static void fireConnectSuccess(ChannelHandler self, ConnectAddress address, long elapsedMs) {
    }

    public static void fireConnectFailed(ChannelHandler self, Throwable cause, long elapsedMs) {
    }

    public static void fireConnectCanceled(ChannelHandler self, ConnectAddress address, long elapsedMs) {
    }

    public static void fireChannelActive(ChannelHandler self) {
    }

    public static void fireChannelInActive(ChannelHandler self) {
    }

    public static void fireChannelRead(ChannelHandler self, Packet packet) {
    }

    public static void fireExceptionCaught(ChannelHandler self, Throwable cause) {
    }

    public static void fireShutdown(ChannelHandler self) {
    }

    public static void fireUserEvent(ChannelHandler self, Object event) {
    }

    /**
     * The on-prefixed set repeats the fire-prefixed set without a channel-read method, and its
     * members are empty as well.
     */
    public static void onConnectStart(ChannelHandler self) {
    }

    public static void onConnectSuccess(ChannelHandler self, ConnectAddress address, long elapsedMs) {
    }

    public static void onConnectFailed(ChannelHandler self, Throwable cause, long elapsedMs) {
    }

    public static void onConnectCanceled(ChannelHandler self, ConnectAddress address, long elapsedMs) {
    }

    public static void onChannelActive(ChannelHandler self) {
    }

    public static void onChannelInActive(ChannelHandler self) {
    }

    public static void onExceptionCaught(ChannelHandler self, Throwable cause) {
    }

    public static void onShutdown(ChannelHandler self) {
    }

    public static void onUserEvent(ChannelHandler self, Object event) {
    }
}
