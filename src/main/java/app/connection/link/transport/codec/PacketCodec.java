/*
 * Converts between Packet objects and length-prefixed frames in a Netty pipeline. encode writes
 * the prefix, then the header fields in a fixed order, then the body; decode waits for a whole
 * frame and reads the same fields in the same order, so the two methods must change together.
 */
package app.connection.link.transport.codec;

import com.wellara.conn.core.uint.UInt16;

import app.connection.link.transport.Packet;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.protocol.MessageFlags;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageCodec;
import io.netty.handler.codec.CorruptedFrameException;

/**
 * Frame layout, big-endian: int32 length of the rest, u16 command, u16 flags, int64 uid,
 * int32 requestId, int32 resultCode, then the body. Used by the client and the server stand-in.
 */
public class PacketCodec extends ByteToMessageCodec<Packet> {
    /**
     * 20 bytes: command 2, flags 2, uid 8, requestId 4, resultCode 4. The length prefix is not
     * counted.
     */
    public static final int HEADER_SIZE = 2 + 2 + 8 + 4 + 4;
    public static final int MAX_FRAME_SIZE = 4 * 1024 * 1024;

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet packet, ByteBuf out) {
        // Example: a 5-byte body writes 25 here, and the whole frame takes 29 bytes.
        out.writeInt(HEADER_SIZE + packet.body.length);
        packet.command.code.writeTo(out);
        packet.flags.value.writeTo(out);
        out.writeLong(packet.uid);
        out.writeInt(packet.requestId);
        out.writeInt(packet.resultCode);
        out.writeBytes(packet.body);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        if (in.readableBytes() < 4) {
            return;
        }
        // getInt peeks without moving the reader index, so a partial frame stays buffered for the
        // next call.
        int length = in.getInt(in.readerIndex());
        // Under 20 cannot hold the header, and over 4 MiB is refused, so a bad prefix fails at
        // once instead of waiting for bytes.
        if (length < HEADER_SIZE || length > MAX_FRAME_SIZE) {
            throw new CorruptedFrameException("bad frame length " + length);
        }
        if (in.readableBytes() < 4 + length) {
            return;
        }
        in.skipBytes(4);
        Packet packet = new Packet(Command.of(UInt16.of(in.readUnsignedShort())));
        packet.flags = MessageFlags.of(UInt16.of(in.readUnsignedShort()));
        packet.uid = in.readLong();
        packet.requestId = in.readInt();
        packet.resultCode = in.readInt();
        // A length of 25 leaves a 5-byte body; exactly 20 leaves an empty one.
        packet.body = new byte[length - HEADER_SIZE];
        in.readBytes(packet.body);
        out.add(packet);
    }
}
