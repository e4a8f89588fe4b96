/*
 * Bridges room messages into a MessageRouter: each new message goes to the router's intercept
 * pipeline, and a room teardown empties the router's dispatcher list.
 */
package app.sytato.router2;

public class ForwardingListener implements RoomMessageListener.MessageSink {

    public final MessageRouter owner;

    public ForwardingListener(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public void onRoomDestroy() {
        owner.dispatcherList.clear();
    }

    @Override
    public void onNewConnectionMsg(String msg) {
        owner.intercept(msg);
    }
}
