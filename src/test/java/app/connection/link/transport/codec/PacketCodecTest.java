/*
 * Round-trips a Packet through PacketCodec on a Netty EmbeddedChannel: the outbound side encodes
 * it into a ByteBuf frame, and that frame is fed back inbound and decoded. The second test splits
 * the frame to check that the decoder waits for every byte before it emits a packet.
 */
package app.connection.link.transport.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.connection.link.transport.Packet;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.protocol.MessageFlags;
import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

    /**
     * Builds a fresh packet on each call, so packet().body in assertions is an equal array, not
     * the same one; uid exceeds int range and resultCode is negative, which exposes narrowing or
     * sign errors.
     */
    private static Packet packet() {
        Packet packet = new Packet(Command.PUSH_ACK);
        packet.flags = MessageFlags.ACK;
        packet.uid = 1234567890123L;
        packet.requestId = 42;
        packet.resultCode = -7;
        packet.body = "[{\"taskid\":\"t1\"}]".getBytes(StandardCharsets.UTF_8);
        return packet;
    }

    @Test
    public void encodedPacketDecodesToTheSameFields() {
        EmbeddedChannel channel = new EmbeddedChannel(new PacketCodec());
        channel.writeOutbound(packet());
        ByteBuf frame = channel.readOutbound();
        // A 4-byte prefix plus the fixed header plus the body; the 17-byte body makes the frame 21
        // + HEADER_SIZE bytes.
        assertEquals(4 + PacketCodec.HEADER_SIZE + packet().body.length, frame.readableBytes());

        channel.writeInbound(frame);
        Packet decoded = channel.readInbound();
        assertEquals(Command.PUSH_ACK, decoded.command);
        assertEquals(MessageFlags.ACK, decoded.flags);
        assertEquals(1234567890123L, decoded.uid);
        assertEquals(42, decoded.requestId);
        assertEquals(-7, decoded.resultCode);
        assertArrayEquals(packet().body, decoded.body);
    }

    @Test
    public void frameSplitAcrossReadsDecodesOnceComplete() {
        EmbeddedChannel channel = new EmbeddedChannel(new PacketCodec());
        channel.writeOutbound(packet());
        ByteBuf frame = channel.readOutbound();

        // readRetainedSlice moves the reader index of frame past the first 10 bytes and holds its
        // own reference, so the rest can still be written; 10 bytes is short of a frame, so
        // nothing decodes.
        channel.writeInbound(frame.readRetainedSlice(10));
        assertNull(channel.readInbound());
        // The remainder completes the frame and one packet is emitted.
        channel.writeInbound(frame);
        Packet decoded = channel.readInbound();
        assertEquals(42, decoded.requestId);
        assertArrayEquals(packet().body, decoded.body);
    }
}
