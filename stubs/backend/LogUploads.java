// Stand-in for the app's backend (HTTP API): the log-upload part of the server's state.
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Upload grants by id (each used once) and the files received, in order. */
public class LogUploads {
    /** One received file with the task and md5 (base64) its grant announced. */
    public static class Upload {
        public final String task;
        public final String md5;
        public final byte[] data;

        Upload(String task, String md5, byte[] data) {
            this.task = task;
            this.md5 = md5;
            this.data = data;
        }
    }

    /** Larger files are refused at the token request. */
    public volatile long maxBytes = 50L << 20;
    public final List<Upload> received = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> grants = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    String grant(JsonObject resource) {
        String id = String.valueOf(ids.incrementAndGet());
        grants.put(id, resource);
        return id;
    }

    JsonObject take(String id) {
        return grants.remove(id);
    }
}
