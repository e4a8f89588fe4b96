/*
 * Carries one subscribeId, fixed at construction, as an event object.
 */
package app.connection.link.transport.subscribe.event;

public class SubscribeRequestEvent {
    public final String subscribeId;

    public SubscribeRequestEvent(String subscribeId) {
        this.subscribeId = subscribeId;
    }
}
