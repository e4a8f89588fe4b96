package app.connection.channel;

import app.connection.link.transport.Packet;

import h.b.c.La;
import h.b.c.M;

/**
 * Reports each inbound event to the connection after the superclass handling.
 */
public class ChannelInboundHandler extends La<Packet> {

    public final Connection channel;

    public ChannelInboundHandler(Connection connection) {
        channel = connection;
    }

    @Override
    public void c(M ctx, Packet msg) {
        // The packet is handed on with ctx.b after the connection handles it.
        channel.handleRead(msg);
        /*下一个流程*/
        ctx.b(msg);
    }

    @Override
    public void a(M ctx, Throwable cause) throws Exception {
        super.a(ctx, cause);
        channel.handleException(cause);
    }

    @Override
    public void b(M ctx, Object evt) throws Exception {
        super.b(ctx, evt);
        channel.handleUserEvent(evt);
    }

    @Override
    public void g(M ctx) throws Exception {
        super.g(ctx);
        channel.handleInactive();
    }

    @Override
    public void i(M ctx) throws Exception {
        super.i(ctx);
        channel.handleActive(ctx);
    }
}
