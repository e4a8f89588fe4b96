/*
 * Keeps one OkHttpClient in a static field: init replaces it, and getClient builds a default
 * client only if none was set.
 */
package sdk.foundation.base.network.http;

import android.content.Context;

import okhttp3.OkHttpClient;

/** Holds the app's one OkHttpClient, which every request shares. */
public class RoomKickOutManager {
    /**
     * Volatile with synchronized accessors; callers keep whichever client instance they obtained
     * before a later init.
     */
    private static volatile OkHttpClient client;

    public static synchronized void init(OkHttpClient okHttpClient, Context context) {
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
