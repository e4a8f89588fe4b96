/*
 * Static helpers for the transport layer: checks that throw on a false condition, UTF-8
 * conversion, the clock in milliseconds, a success test on a packet's result code, and the JSON
 * walker used for message bodies.
 */
package app.connection.link.transport.util;

import app.connection.link.transport.Packet;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetUtils {
    private NetUtils() {
    }

    public interface ForEachFunc {
        void accept(JSONObject json);
    }

    public static void checkArgument(boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Behaves the same as checkArgument: it throws IllegalArgumentException with no message.
     */
    public static void checkCondition(boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean ok, String msg) {
        if (!ok) {
            throw new IllegalStateException(msg);
        }
    }

    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static boolean isSuccess(Packet packet) {
        // Zero is the only success code; any other value, negative ones included, counts as
        // failure.
        return packet.resultCode == 0;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * The payload is one JSON object or an array of them; each object is passed to func. A
     * payload that is not JSON is logged and skipped.
     */
    public static void forEachJson(byte[] payload, ForEachFunc func) {
        if (payload == null || payload.length == 0) {
            return;
        }
        // Trimming lets a payload with leading whitespace before a bracket still take the array
        // branch.
        String text = new String(payload, StandardCharsets.UTF_8).trim();
        try {
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    // Elements that are not objects, such as numbers or nested arrays, give null
                    // here and are skipped.
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        func.accept(json);
                    }
                }
            } else {
                func.accept(new JSONObject(text));
            }
        } catch (JSONException e) {
            LogUtil.e("NetUtils", "payload is not json: " + text, e);
        }
    }
}
