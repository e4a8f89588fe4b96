// Stand-in for the app's backend (HTTP API): the log-upload token endpoint and the upload sink.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * TOKEN_PATH (form param resource = [{type, length, md5: base64 MD5, task}]) answers
 * {"dm_error":0,"error_msg":"","response":[{"method":"PUT","url":..,"headers":{..}}]}, one grant
 * a resource; the file is then PUT to UPLOAD_PATH + id, checked against its grant's length and
 * md5, and kept in state.logUploads.
 */
public class LogUploadApi {
    public static final String TOKEN_PATH = "/api/upload/token";
    public static final String UPLOAD_PATH = "/upload/";

    static void register(Backend backend, HttpServer server) {
        server.createContext(TOKEN_PATH, exchange -> token(backend, exchange));
        server.createContext(UPLOAD_PATH, exchange -> upload(backend, exchange));
    }

    private static void token(Backend backend, HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        ApiRequest request = new ApiRequest(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"), body);
        backend.received.add(request);
        JsonObject reply = new JsonObject();
        try {
            JsonArray response = new JsonArray();
            for (JsonElement e : JsonParser.parseString(request.require("resource")).getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                if (!r.has("type") || !r.has("task") || !r.has("length") || Base64.getDecoder().decode(r.get("md5").getAsString()).length != 16) {
                    throw new ApiError(1002, "bad resource: " + r);
                }
                if (r.get("length").getAsLong() > backend.state.logUploads.maxBytes) {
                    throw new ApiError(1003, "file too large: " + r.get("length"));
                }
                JsonObject grant = new JsonObject();
                grant.addProperty("method", "PUT");
                grant.addProperty("url", backend.url() + UPLOAD_PATH + backend.state.logUploads.grant(r));
                JsonObject headers = new JsonObject();
                JsonArray type = new JsonArray();
                type.add("application/zip");
                headers.add("Content-Type", type);
                grant.add("headers", headers);
                response.add(grant);
            }
            reply.addProperty("dm_error", 0);
            reply.addProperty("error_msg", "");
            reply.add("response", response);
        } catch (ApiError e) {
            reply.addProperty("dm_error", e.code);
            reply.addProperty("error_msg", e.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("dm_error", 1002);
            reply.addProperty("error_msg", "bad resource: " + e);
        }
        send(exchange, 200, reply.toString());
    }

    /** 405 for a method but PUT, 404 for an unknown or used grant, 400 when length or md5 differ. */
    private static void upload(Backend backend, HttpExchange exchange) throws IOException {
        byte[] data = exchange.getRequestBody().readAllBytes();
        if (!exchange.getRequestMethod().equals("PUT")) {
            send(exchange, 405, "");
            return;
        }
        JsonObject grant = backend.state.logUploads.take(exchange.getRequestURI().getPath().substring(UPLOAD_PATH.length()));
        if (grant == null) {
            send(exchange, 404, "");
            return;
        }
        String md5;
        try {
            md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (data.length != grant.get("length").getAsLong() || !md5.equals(grant.get("md5").getAsString())) {
            send(exchange, 400, "");
            return;
        }
        backend.state.logUploads.received.add(new LogUploads.Upload(grant.get("task").getAsString(), md5, data));
        send(exchange, 200, "{}");
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
