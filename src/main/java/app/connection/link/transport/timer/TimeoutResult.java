package app.connection.link.transport.timer;

/**
 * Posted as a user event when a request got no reply in time.
 */
public class TimeoutResult {
    public final int type;
    public final long timeout;

    /**
     * Immutable; both fields are set once, at construction.
     */
    public TimeoutResult(int type, long timeout) {
        this.type = type;
        this.timeout = timeout;
    }
}
