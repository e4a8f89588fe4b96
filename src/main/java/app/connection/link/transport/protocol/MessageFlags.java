/*
 * Wraps the 16-bit flags field and compares by value, so a decoded flag equals NONE or ACK when
 * the number matches. of accepts any value, so unknown flags survive decoding; toString prints the
 * bare number.
 */
package app.connection.link.transport.protocol;

import com.wellara.conn.core.uint.UInt16;

/**
 * The flags field of the packet header.
 */
public final class MessageFlags {
    public static final MessageFlags NONE = new MessageFlags(0);
    public static final MessageFlags ACK = new MessageFlags(1);

    public final UInt16 value;

    private MessageFlags(int value) {
        this.value = UInt16.of(value);
    }

    public static MessageFlags of(UInt16 value) {
        return new MessageFlags(value.intValue());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageFlags && ((MessageFlags) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
