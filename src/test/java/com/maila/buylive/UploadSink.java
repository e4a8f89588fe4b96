package com.maila.buylive;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/** A tracking upload sink on the loopback address: keeps every JSON body POSTed to it. */
public class UploadSink implements AutoCloseable {
    public final List<JSONObject> bodies = new CopyOnWriteArrayList<>();
    /** How many of the next requests to answer with HTTP 500 (still counted in requests). */
    public volatile int failures;
    public volatile int requests;
    private final HttpServer server;

    public UploadSink() throws IOException {
        // Port 0 takes any free port on loopback only; url() reads back the port chosen.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Counted before the failure check, so requests answered with 500 are counted too.
            requests++;
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int code = 200;
            // Each request uses up one planned failure, and its body is not kept.
            if (failures > 0) {
                failures--;
                code = 500;
            } else {
                try {
                    bodies.add(new JSONObject(body));
                } catch (Exception e) {
                    // A body that is not a JSON object gets 400 and is not kept.
                    code = 400;
                }
            }
            // -1 sends no response body.
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        // The context is "/", so any path reaches the sink; /upload is only the one handed out.
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/upload";
    }

    /** The first body holding an event named eid, waiting up to timeoutMs (running the main looper); null if none came. */
    public JSONObject bodyWith(String eid, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // do-while looks at the bodies at least once, even with a timeout of 0.
        do {
            for (JSONObject body : bodies) {
                if (event(body, eid) != null) return body;
            }
            DartSide.pause(20);
            DartSide.idle();
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The body's event named eid, or null. */
    public static JSONObject event(JSONObject body, String eid) {
        JSONArray events = body.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            // An event with no md_eid reads as "", so it never matches a non-empty eid.
            if (eid.equals(events.optJSONObject(i).optString("md_eid"))) return events.optJSONObject(i);
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
