/*
 * Wraps the 16-bit command code of the header, with named constants for known codes. Equality and
 * hash use only the code, so a command decoded through of, which always builds a new object,
 * equals the constant with the same number: of(UInt16.of(21)) equals COMMON_MSG.
 */
package app.connection.link.transport.command;

import com.wellara.conn.core.uint.UInt16;

/**
 * The command code in the packet header.
 */
public final class Command {
    public static final Command HANDSHAKE = new Command(1);
    public static final Command LOGIN = new Command(2);
    public static final Command HEARTBEAT = new Command(3);
    public static final Command SUBSCRIBE = new Command(4);
    public static final Command PUSH = new Command(5);
    public static final Command PUSH_ACK = new Command(6);
    public static final Command ACK_RESULT = new Command(7);
    public static final Command SEND = new Command(8);
    public static final Command PROXY = new Command(9);
    public static final Command COMMON_MSG = new Command(21);

    public final UInt16 code;

    private Command(int code) {
        this.code = UInt16.of(code);
    }

    /**
     * Any code is accepted, including ones with no named constant.
     */
    public static Command of(UInt16 code) {
        return new Command(code.intValue());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Command && ((Command) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return "Command(" + code + ")";
    }
}
