// Stand-in for the app's backend (HTTP API): the server's in-memory state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/** What the server knows; each area of the API keeps its part here. */
public class State {
    /** The service-info table: URL key to URL (absolute, or a path the app puts its host in front of). */
    private final Map<String, String> serviceInfo = new LinkedHashMap<>();
    /** Log-upload grants and the files received. */
    public final LogUploads logUploads = new LogUploads();

    public synchronized void setServiceInfo(String key, String url) {
        serviceInfo.put(key, url);
    }

    /** {"md5": the table's digest, "servers": [{"key", "url"}]}. */
    public synchronized JsonObject serviceInfoData() {
        JsonArray servers = new JsonArray();
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : serviceInfo.entrySet()) {
            JsonObject server = new JsonObject();
            server.addProperty("key", e.getKey());
            server.addProperty("url", e.getValue());
            servers.add(server);
            text.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        JsonObject data = new JsonObject();
        data.addProperty("md5", md5(text.toString()));
        data.add("servers", servers);
        return data;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
