package app.connection.link.transport.address;

/**
 * A server address; connectId numbers the connection attempt that used it last.
 */
public class ConnectAddress {
    public final String host;
    public final int port;
    /**
     * Volatile, so threads reading the address see the id of the newest attempt.
     */
    public volatile long connectId;

    public ConnectAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return host + ":" + port + "#" + connectId;
    }
}
