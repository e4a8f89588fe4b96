/*
 * Tracks, through the waiting flag, whether a subscription is still held back until its channel
 * comes up. start sets the flag, and the next onChannelActive clears it and logs once; stop clears
 * it too, so a later activation logs nothing. onChannelInActive logs each loss without touching
 * the flag.
 */
package app.connection.link.transport.subscribe.state;

import app.connection.channel.Connection;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.util.LogUtil;
import app.subscribe.SubscribeClient;

/**
 * Follows one subscription's channel and logs its state: waiting for the channel (start), channel
 * lost and back, and the end (stop).
 */
public class SubscribeListener implements ChannelHandler {
    public final Connection connection;
    public final SubscribeClient client;
    /**
     * volatile, so a value written by start or stop on one thread is seen by channel callbacks
     * running on another.
     */
    private volatile boolean waiting;

    public SubscribeListener(Connection connection, SubscribeClient client) {
        this.connection = connection;
        this.client = client;
    }

    public void start() {
        waiting = true;
        LogUtil.i(SubscribeClient.getLogTag(client), "channel not active, subscribe waits, subscribeID = " + client.getSubscribeId());
    }

    public void stop() {
        waiting = false;
        LogUtil.i(SubscribeClient.getLogTag(client), "subscription stopped, subscribeID = " + client.getSubscribeId());
    }

    @Override
    public void onChannelActive() {
        // Only the first activation after start logs; further activations find the flag already
        // false.
        if (waiting) {
            waiting = false;
            LogUtil.i(SubscribeClient.getLogTag(client), "channel active, subscribe goes out, subscribeID = " + client.getSubscribeId());
        }
    }

    @Override
    public void onChannelInActive() {
        LogUtil.w(SubscribeClient.getLogTag(client), "channel lost, subscribe again after reconnect, subscribeID = " + client.getSubscribeId());
    }
}
