/*
 * Holds an int range-checked to 0..65535, compared by value, and writes it as two bytes into a
 * Netty buffer.
 */
package com.wellara.conn.core.uint;

import io.netty.buffer.ByteBuf;

/**
 * An unsigned 16-bit value, written big-endian.
 */
public final class UInt16 {
    public final int value;

    private UInt16(int value) {
        this.value = value;
    }

    public static UInt16 of(int value) {
        // Out-of-range input is refused here, so every instance holds a value in 0..0xFFFF.
        if (value < 0 || value > 0xFFFF) {
            throw new IllegalArgumentException("not a uint16: " + value);
        }
        return new UInt16(value);
    }

    public int intValue() {
        return value;
    }

    public void writeTo(ByteBuf buf) {
        // writeShort writes the low 16 bits big-endian, so 65535 goes out as FF FF.
        buf.writeShort(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UInt16 && ((UInt16) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
