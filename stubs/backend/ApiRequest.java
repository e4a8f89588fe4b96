// Stand-in for the app's backend (HTTP API): one request as a handler sees it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Method, path and parameters: the query's, then the body's (a form, or a JSON object whose
 * non-string values are kept as JSON text).
 */
public class ApiRequest {
    public final String method;
    public final String path;
    public final String contentType;
    public final String body;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();

    ApiRequest(String method, String path, String rawQuery, String contentType, String body) {
        this.method = method;
        this.path = path;
        this.contentType = contentType == null ? "" : contentType;
        this.body = body;
        decodeForm(rawQuery, query);
        params.putAll(query);
        if (this.contentType.startsWith("application/json") && !body.isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (this.contentType.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(body, params);
        }
    }

    private static void decodeForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A parameter that must be present (it may be empty). */
    public String require(String name) throws ApiError {
        String v = params.get(name);
        if (v == null) {
            throw new ApiError(1001, "missing parameter: " + name);
        }
        return v;
    }
}
