/*
 * Holds the uid and timestamp as a pair fixed in the constructor.
 */
package app.connection.link.transport.protocol.sign;

/**
 * What the login signature covers.
 */
public class SignParams {
    public final long uid;
    public final long timestamp;

    public SignParams(long uid, long timestamp) {
        this.uid = uid;
        this.timestamp = timestamp;
    }
}
