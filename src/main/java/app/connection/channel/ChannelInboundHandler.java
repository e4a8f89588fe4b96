/*
 * Netty inbound handler that relays pipeline events for Packet messages to one Connection's handle
 * methods.
 */
package app.connection.channel;

import app.connection.link.transport.Packet;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ChannelInboundHandler extends SimpleChannelInboundHandler<Packet> {

    public final Connection channel;

    public ChannelInboundHandler(Connection connection) {
        channel = connection;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Packet msg) {
        // The packet is handed on with fireChannelRead after the connection handles it.
        channel.handleRead(msg);
        /*下一个流程*/
        ctx.fireChannelRead(msg);
    }

    /**
     * For exceptions, user events, and active or inactive changes, the super call passes the event
     * to the next handler in the pipeline before the connection reacts.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        channel.handleException(cause);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        channel.handleUserEvent(evt);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        channel.handleInactive();
    }

    /**
     * Only this event hands the ChannelHandlerContext to the connection.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        channel.handleActive(ctx);
    }
}
