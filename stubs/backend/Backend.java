// Stand-in for the app's backend (HTTP API, and the long-connection server in SocketServer): a small working server for the URL keys the app calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * An in-process HTTP server on the loopback address and a free port. Routes a path to its
 * handler and answers {"dm_error":0,"error_msg":"","data":{...}}; bad input gets dm_error != 0,
 * an unknown path HTTP 404. State is in memory; every request is kept in received.
 */
public final class Backend {
    /** Answers one request with its data object, or throws ApiError. */
    public interface Handler {
        Object handle(ApiRequest request) throws ApiError;
    }

    private static final Gson GSON = new Gson();
    public final State state = new State();
    /** The long-connection server, started with the HTTP part. */
    public final SocketServer socket = new SocketServer(state);
    public final PublicScreen publicScreen = new PublicScreen(socket);
    public final List<ApiRequest> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        ServiceInfoApi.register(backend);
        ConnConfigApi.register(backend);
        RoomApi.register(backend);
        LinkMicApi.register(backend);
        LiveApi.register(backend);
        try {
            backend.socket.start();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.server.createContext("/", backend::serve);
        LogUploadApi.register(backend, backend.server);
        backend.server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        backend.server.start();
        return backend;
    }

    /** http://host:port, no trailing slash. */
    public String url() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void stop() {
        server.stop(0);
        socket.shutdown();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            ApiRequest request = new ApiRequest(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"), body);
            received.add(request);
            Handler handler = routes.get(request.path);
            if (handler == null) {
                status = 404;
                throw new ApiError(404, "no such path: " + request.path);
            }
            Object data = handler.handle(request);
            reply.addProperty("dm_error", 0);
            reply.addProperty("error_msg", "");
            reply.add("data", data == null ? new JsonObject() : GSON.toJsonTree(data));
        } catch (ApiError e) {
            reply.addProperty("dm_error", e.code);
            reply.addProperty("error_msg", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply.addProperty("dm_error", 500);
            reply.addProperty("error_msg", String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
