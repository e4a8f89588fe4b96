package app.connection.channel;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

/**
 * Passes each write's future to the connection once the write completes.
 */
public class ChannelWriteHandler implements ChannelFutureListener {

    public final Connection channel;

    public ChannelWriteHandler(Connection connection) {
        channel = connection;
    }

    @Override
    public void operationComplete(ChannelFuture future) {
        channel.handleWrite(future);
    }
}
