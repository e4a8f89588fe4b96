package app.sdk.device.identity.util;

/**
 * Encodes an id before it is sent: the text reversed, then its UTF-8 bytes as lowercase hex
 * ("ab" becomes "6261"), the same scheme as TrackerConfigImpl.getDevi. Null gives "".
 */
public final class ValueCodec {
    private ValueCodec() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        // reverse keeps surrogate pairs whole. For example, "é1" becomes "1é", whose UTF-8 bytes
        // 31 c3 a9 give "31c3a9".
        return ByteEncoder.encode(new StringBuilder(value).reverse().toString()
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
