/*
 * A mutable frame that PacketCodec fills when decoding and reads when encoding. Flags start as
 * NONE and the body as an empty array, so a packet given only a command encodes as a frame with
 * just the header.
 */
package app.connection.link.transport;

import app.connection.link.transport.command.Command;
import app.connection.link.transport.protocol.MessageFlags;

import java.nio.charset.StandardCharsets;

/**
 * One frame on the socket: header fields and body. See PacketCodec for the layout.
 */
public class Packet {
    public Command command;
    public MessageFlags flags = MessageFlags.NONE;
    public long uid;
    public int requestId;
    public int resultCode;
    public byte[] body = new byte[0];

    public Packet(Command command) {
        this.command = command;
    }

    @Override
    public String toString() {
        // The body is printed as UTF-8 text, so binary bodies show as replacement characters.
        return "Packet{command=" + command + ", flags=" + flags + ", uid=" + uid + ", requestId=" + requestId
                + ", resultCode=" + resultCode + ", body=" + new String(body, StandardCharsets.UTF_8) + '}';
    }
}
