// Stand-in for the app's backend (HTTP API): the server's in-memory state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What the server knows; each area of the API keeps its part here. */
public class State {
    /** The service-info table: URL key to URL (absolute, or a path the app puts its host in front of). */
    private final Map<String, String> serviceInfo = new LinkedHashMap<>();
    /** Log-upload grants and the files received. */
    public final LogUploads logUploads = new LogUploads();
    /** Open rooms: members, admins, forbidden and kicked users. */
    public final Rooms rooms = new Rooms();
    /** Each live's mic slots, applications and invitations. */
    public final LinkMics linkMics = new LinkMics();
    /** Lives: creator, room, push and pull addresses, status. */
    public final Lives lives = new Lives();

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

    /** Long connection: the socket server's "host:port", the heartbeat interval (ms) the config gives. */
    private String socketAddress;
    private int heartbeatInterval = 5000;
    /** Users logged in on the socket, heartbeats each sent, and room (liveid) to subscribed users. */
    private final Set<Long> online = new LinkedHashSet<>();
    private final Map<Long, Integer> heartbeats = new HashMap<>();
    private final Map<String, Set<Long>> subscribers = new HashMap<>();

    public synchronized void setSocketAddress(String hostPort) {
        socketAddress = hostPort;
    }

    public synchronized void setHeartbeatInterval(int ms) {
        heartbeatInterval = ms;
    }

    /** The long-connection config (ConnConfigResponse): timeouts in ms and the socket address. */
    public synchronized JsonObject connConfigData() {
        JsonObject data = new JsonObject();
        for (String k : new String[] {"connect_timeout", "handshake_timeout", "login_timeout", "subscribe_timeout",
                "backup_connect_timeout", "backup_read_timeout"}) {
            data.addProperty(k, 5000);
        }
        data.addProperty("heartbeat_interval", heartbeatInterval);
        data.addProperty("single_backup_uri", "");
        JsonArray ips = new JsonArray();
        ips.add(socketAddress);
        data.add("single_ips", ips);
        return data;
    }

    public synchronized void login(long uid) {
        online.add(uid);
    }

    /** A user's socket closed: offline, and the server forgets their subscriptions. */
    public synchronized void logout(long uid) {
        online.remove(uid);
        for (Set<Long> uids : subscribers.values()) {
            uids.remove(uid);
        }
    }

    public synchronized boolean isOnline(long uid) {
        return online.contains(uid);
    }

    public synchronized void heartbeat(long uid) {
        heartbeats.merge(uid, 1, Integer::sum);
    }

    public synchronized int heartbeats(long uid) {
        return heartbeats.getOrDefault(uid, 0);
    }

    public synchronized void subscribe(String room, long uid) {
        subscribers.computeIfAbsent(room, r -> new LinkedHashSet<>()).add(uid);
    }

    public synchronized void unsubscribe(String room, long uid) {
        Set<Long> uids = subscribers.get(room);
        if (uids != null) {
            uids.remove(uid);
        }
    }

    public synchronized List<Long> subscribers(String room) {
        return new ArrayList<>(subscribers.getOrDefault(room, Set.of()));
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
