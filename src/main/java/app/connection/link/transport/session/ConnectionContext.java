package app.connection.link.transport.session;

/**
 * The session the connection belongs to; its id goes into the login packet.
 */
public final class ConnectionContext {
    public final long id;

    private ConnectionContext(long id) {
        this.id = id;
    }

    /**
     * No check is made, so any id, including zero or a negative one, is accepted.
     */
    public static ConnectionContext create(long id) {
        return new ConnectionContext(id);
    }
}
