/*
 * Carries one subscribeId, fixed at construction, as an event object.
 */
package app.connection.link.transport.subscribe.event;

public class UnsubscribeRequestEvent {
    public final String subscribeId;

    public UnsubscribeRequestEvent(String subscribeId) {
        this.subscribeId = subscribeId;
    }
}
