package app.connection.channel;

import app.connection.link.client.log.ConnectionLogger;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.Packet;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.command.Command;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The long connection of one user: connects, logs in, keeps alive and reconnects, and tells its
 * handlers what happens.
 */
public interface Connection {

    /**
     * errorCode is an implementation's own code for the failure; cause carries the detail.
     */
    interface SendCallback {
        void onFail(int errorCode, Throwable cause);

        void onSuccess();
    }

    /**
     * reason is only used for logging.
     */
    void start(String reason);

    void shutdown();

    /**
     * Logged in: handlers have had onChannelActive and packets go out at once.
     */
    boolean isActive();

    boolean isConnected();

    void addHandler(ChannelHandler handler);

    void removeHandler(ChannelHandler handler);

    /**
     * Observers are plain handlers: they share the same list and get the same callbacks.
     */
    default void addObserver(ChannelHandler observer) {
        addHandler(observer);
    }

    default void removeObserver(ChannelHandler observer) {
        removeHandler(observer);
    }

    void addLogger(ConnectionLogger logger);

    Packet createPacket(Command command);

    /**
     * Sends now when active, else keeps the packet until login (up to maxBufferSize packets).
     */
    void send(Packet packet, SendCallback callback);

    /**
     * Hands the event to every handler's onUserEvent, on the caller's thread.
     */
    void postEvent(Object event);

    ConnectAddress getConnectAddress();

    /**
     * JSONArray.toString() gives compact text with no indentation.
     */
    default String toJson(JSONArray array) {
        return array.toString();
    }

    /**
     * A JSON message from the server, for the message observers.
     */
    void deliver(JSONObject json);

    // Called by the Netty pipeline handlers.
    void handleActive(ChannelHandlerContext ctx);

    void handleRead(Packet packet);

    void handleUserEvent(Object event);

    void handleException(Throwable cause);

    /**
     * The channel has closed. This is where a reconnect is scheduled.
     */
    void handleInactive();

    /**
     * Completes the SendCallback registered for this write future, if there is one.
     */
    void handleWrite(ChannelFuture future);
}
