/*
 * Reads the "ev" string from a message's "b" object; org.json returns an empty string when the key
 * is absent.
 */
package app.room.message.center;

import org.json.JSONObject;

import java.util.function.Function;

public final class RoomIdExtractor implements Function<JSONObject, String> {
    @Override
    public String apply(JSONObject bd) {
        return bd.optString("ev");
    }
}
