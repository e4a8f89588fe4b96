package app.connection.link.transport.event;

/**
 * Posted as a user event when the connection logs in (true) or loses its channel (false).
 */
public class UserConnectionEvent {
    /**
     * True after login, and false once the channel is gone.
     */
    public final boolean connected;

    public UserConnectionEvent(boolean connected) {
        this.connected = connected;
    }
}
