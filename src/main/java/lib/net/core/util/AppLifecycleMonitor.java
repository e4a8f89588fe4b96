package lib.net.core.util;

import com.google.gson.Gson;

/** JSON helper of the network library. */
public class AppLifecycleMonitor {
    /**
     * Gson instances are thread-safe, so one shared copy serves every caller.
     */
    private static final Gson GSON = new Gson();

    /** Returns null when the text does not parse. */
    public static <E> E fromJson(String json, Class<E> clazz) {
        try {
            // A parse or type error gives null, the same as a null or empty input.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
