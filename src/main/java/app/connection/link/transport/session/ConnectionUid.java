package app.connection.link.transport.session;

/**
 * The user id a connection logs in with.
 */
public final class ConnectionUid {
    public final long value;

    private ConnectionUid(long value) {
        this.value = value;
    }

    public static ConnectionUid of(long value) {
        return new ConnectionUid(value);
    }

    @Override
    public String toString() {
        // Prints only the number, so it can go straight into log lines.
        return String.valueOf(value);
    }
}
