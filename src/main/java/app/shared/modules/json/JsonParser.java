package app.shared.modules.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson helpers. */
public final class JsonParser {
    /**
     * One Gson is shared by all calls; Gson instances can be used from many threads.
     */
    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    /** A JSON array as a list of type; null when the text is not such an array. */
    public static <T> List<T> parseList(String json, Class<T> type) {
        try {
            // getParameterized builds List<type> at run time, because a class literal cannot carry
            // the element type. Null or empty text gives null.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
