package app.room.message.center;

import org.json.JSONObject;

import functional.util.Mapper;

public final class RoomIdExtractor implements Mapper<JSONObject, String> {
    @Override
    public String apply(JSONObject bd) {
        // An absent "ev" gives an empty string rather than null.
        return bd.optString("ev");
    }
}
