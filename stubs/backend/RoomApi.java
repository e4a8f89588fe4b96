// Stand-in for the app's backend: rooms over the long connection (enter, leave, info, forbid, kick, admins, heartbeat) and the admin/forbid list endpoints.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Requests name their room in bd.room_id (else liveid); a room must be open (Rooms.open). c.cf,
 * c.kick and c.ram (op_type 1 set, 2 undo, on bd.uid) are for the room's creator and admins; each
 * pushes cr.c.* to the user concerned and cr.n.* to the other members, both {message{context,
 * font_color}, uid, op_type}. Entering, leaving and a kick push cr.c.rac {count} to the members.
 */
public final class RoomApi {
    public static final String ADMIN_LIST_PATH = "/api/im_center/room/administrator/list/get";
    public static final String FORBID_LIST_PATH = "/api/v2/im_center/room/forbid/list/get";
    public static final int BAD_INPUT = 1001;
    public static final int NOT_ALLOWED = 1403;
    public static final int UNKNOWN_ROOM = 1404;
    public static final int KICKED = 1405;

    /** One request by user uid to a room: the reply's bd. */
    interface Op {
        Object run(Backend backend, long uid, String room, JsonObject bd) throws ApiError;
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Op> OPS = new LinkedHashMap<>();

    static {
        OPS.put("c.jr", RoomApi::enter);
        OPS.put("c.lr", RoomApi::leave);
        OPS.put("c.flri", RoomApi::info);
        OPS.put("c.cf", (b, uid, room, bd) -> manage(b, uid, room, bd, "cf", "muted", "unmuted"));
        OPS.put("c.kick", (b, uid, room, bd) -> manage(b, uid, room, bd, "kick", "kicked out", "let back in"));
        OPS.put("c.ram", (b, uid, room, bd) -> manage(b, uid, room, bd, "ram", "made an admin", "no longer an admin"));
        OPS.put("nvwa.cr.c.hbr", RoomApi::heartbeat);
    }

    private RoomApi() {
    }

    static void register(Backend backend) {
        OPS.forEach((ev, op) -> backend.socket.on(ev, (uid, req) -> {
            JsonObject bd = req.has("bd") && req.get("bd").isJsonObject() ? req.getAsJsonObject("bd") : new JsonObject();
            return op.run(backend, uid, roomOf(req.has("liveid") ? req.get("liveid").getAsString() : "", bd), bd);
        }));
        backend.route(ADMIN_LIST_PATH, r -> list("administrator_list", room(backend, r.require("room_id")).admins));
        backend.route(FORBID_LIST_PATH, r -> list("forbid_list", room(backend, r.require("room_id")).forbidden));
    }

    /** Another user's request, handled as the socket server handles it: {"err", "c", "bd"}. */
    public static JsonObject act(Backend backend, long uid, String ev, String room, JsonObject bd) {
        JsonObject reply = new JsonObject();
        try {
            Op op = OPS.get(ev);
            if (op == null) {
                throw new ApiError(404, "unknown ev: " + ev);
            }
            reply.add("bd", GSON.toJsonTree(op.run(backend, uid, roomOf(room, bd), bd)));
            reply.addProperty("err", 0);
        } catch (ApiError e) {
            reply.addProperty("err", e.code);
            reply.addProperty("c", e.getMessage());
        }
        return reply;
    }

    /** The operator changes the room heartbeat: nvwa.cr.c.rc {room_id, room_config{heartbeat}} to the members. */
    public static void setHeartbeat(Backend backend, String room, int seconds) throws ApiError {
        Rooms.Room r = room(backend, room);
        r.heartbeat = seconds;
        JsonObject config = new JsonObject();
        config.addProperty("heartbeat", seconds);
        JsonObject bd = new JsonObject();
        bd.addProperty("room_id", room);
        bd.add("room_config", config);
        toMembers(backend, r, "nvwa.cr.c.rc", bd, 0);
    }

    private static String roomOf(String liveid, JsonObject bd) {
        String id = bd.has("room_id") && !bd.get("room_id").isJsonNull() ? bd.get("room_id").getAsString() : "";
        return id.isEmpty() ? liveid : id;
    }

    private static Rooms.Room room(Backend backend, String id) throws ApiError {
        Rooms.Room r = backend.state.rooms.get(id);
        if (r == null) {
            throw new ApiError(UNKNOWN_ROOM, "unknown room: " + id);
        }
        return r;
    }

    private static Object enter(Backend b, long uid, String room, JsonObject bd) throws ApiError {
        Rooms.Room r = room(b, room);
        if (r.kicked.contains(uid)) {
            throw new ApiError(KICKED, "kicked out of room " + room);
        }
        if (r.members.add(uid)) {
            audiences(b, r);
        }
        JsonObject config = new JsonObject();
        config.addProperty("heartbeat", r.heartbeat);
        JsonObject reply = new JsonObject();
        reply.addProperty("room_id", room);
        reply.add("room_config", config);
        return reply;
    }

    private static Object leave(Backend b, long uid, String room, JsonObject bd) throws ApiError {
        Rooms.Room r = room(b, room);
        if (r.members.remove(uid)) {
            audiences(b, r);
        }
        return new JsonObject();
    }

    /** {room_info{room_id, create_uid, describe, status, title}, live_info (the room's live, if any), anchor_info{uid}}. */
    private static Object info(Backend b, long uid, String room, JsonObject bd) throws ApiError {
        Rooms.Room r = room(b, room);
        JsonObject roomInfo = new JsonObject();
        roomInfo.addProperty("room_id", r.id);
        roomInfo.addProperty("create_uid", r.creator);
        roomInfo.addProperty("describe", "");
        roomInfo.addProperty("status", 1);
        roomInfo.addProperty("title", r.title);
        JsonObject anchor = new JsonObject();
        anchor.addProperty("uid", r.creator);
        JsonObject reply = new JsonObject();
        reply.add("room_info", roomInfo);
        reply.add("live_info", LiveApi.liveInfo(b, r.id));
        reply.add("anchor_info", anchor);
        return reply;
    }

    private static Object heartbeat(Backend b, long uid, String room, JsonObject bd) throws ApiError {
        room(b, room).heartbeats.merge(uid, 1, Integer::sum);
        return new JsonObject();
    }

    /** c.cf / c.kick / c.ram: {uid, op_type, extra} back, with the request's extra. */
    private static Object manage(Backend b, long uid, String room, JsonObject bd, String kind, String done, String undone)
            throws ApiError {
        Rooms.Room r = room(b, room);
        if (!r.mayManage(uid)) {
            throw new ApiError(NOT_ALLOWED, "not allowed: only the room's creator or admins may do c." + kind);
        }
        int op = bd.has("op_type") ? bd.get("op_type").getAsInt() : 0;
        long target = bd.has("uid") ? bd.get("uid").getAsLong() : 0;
        if (op != 1 && op != 2) {
            throw new ApiError(BAD_INPUT, "bad op_type: " + op);
        }
        if (target <= 0) {
            throw new ApiError(BAD_INPUT, "missing uid");
        }
        long now = System.currentTimeMillis() / 1000;
        boolean left = false;
        if (kind.equals("cf")) {
            if (op == 1) r.forbidden.put(target, now); else r.forbidden.remove(target);
        } else if (kind.equals("ram")) {
            if (op == 1) r.admins.put(target, now); else r.admins.remove(target);
        } else if (op == 1) {
            r.kicked.add(target);
            left = r.members.remove(target);
        } else {
            r.kicked.remove(target);
        }
        String word = op == 1 ? done : undone;
        b.socket.pushToUser(target, SocketServer.message(room, "cr.c." + kind, notice("You were " + word, target, op)));
        toMembers(b, r, "cr.n." + kind, notice("User " + target + " was " + word, target, op), target);
        if (left) {
            audiences(b, r);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("uid", target);
        reply.addProperty("op_type", op);
        if (bd.has("extra")) {
            reply.add("extra", bd.get("extra"));
        }
        return reply;
    }

    private static JsonObject notice(String text, long target, int op) {
        JsonObject message = new JsonObject();
        message.addProperty("context", text);
        message.addProperty("font_color", "#FFB400");
        JsonObject bd = new JsonObject();
        bd.add("message", message);
        bd.addProperty("uid", target);
        bd.addProperty("op_type", op);
        return bd;
    }

    private static void audiences(Backend b, Rooms.Room r) {
        JsonObject bd = new JsonObject();
        bd.addProperty("count", r.members.size());
        toMembers(b, r, "cr.c.rac", bd, 0);
    }

    /** To every member but one (0: all). */
    private static void toMembers(Backend b, Rooms.Room r, String tp, JsonElement bd, long except) {
        for (long uid : r.members) {
            if (uid != except) {
                b.socket.pushToUser(uid, SocketServer.message(r.id, tp, bd));
            }
        }
    }

    /** {key: [{uid, create_time}]}. */
    private static JsonObject list(String key, Map<Long, Long> users) {
        JsonArray list = new JsonArray();
        users.forEach((uid, time) -> {
            JsonObject user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("create_time", time);
            list.add(user);
        });
        JsonObject data = new JsonObject();
        data.add(key, list);
        return data;
    }
}
