/*
 * Every field is final and set once in the constructor, and the class holds no logic. The action
 * stays a raw 16-bit value with no named constants in this class.
 */
package app.connection.link.transport.subscribe.event;

import com.wellara.conn.core.uint.UInt16;

/**
 * Posted when the server answers a subscribe or unsubscribe.
 */
public class SubscribeResponse {
    public final UInt16 action;
    public final boolean success;
    public final int resultCode;
    public final long costMs;
    public final String subscribeId;

    public SubscribeResponse(UInt16 action, boolean success, int resultCode, long costMs, String subscribeId) {
        this.action = action;
        this.success = success;
        this.resultCode = resultCode;
        this.costMs = costMs;
        this.subscribeId = subscribeId;
    }
}
