package app.connection.channel;

import h.b.c.Q;
import h.b.c.b.e_2;
import h.b.c.da;

/**
 * Passes each write's future to the connection.
 */
public class ChannelWriteHandler extends Q<e_2> {

    public final Connection channel;

    public ChannelWriteHandler(Connection connection) {
        channel = connection;
    }

    @Override
    public void a(e_2 msg) {
        da future = msg.c();
        channel.handleWrite(future);
    }
}
