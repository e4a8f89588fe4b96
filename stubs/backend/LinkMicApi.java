// Stand-in for the app's backend (HTTP API): the 11 link-mic endpoints and their s.m pushes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MEDIA_LINK_MIC_*: apply, apply allow/refuse, invite, invite accept/refuse, start immediate, stop,
 * kick, info, apply query. The caller is the request's uid parameter. Each change pushes its s.m
 * message (live.c.lkapply, lk_apply_rst, lk_inv, lk_inv_rst, lk_kick) to the user concerned and
 * live.c.lkupd with the seats to the live's room.
 */
public class LinkMicApi {
    public static final String BASE = "/api/media/link_mic/";
    private static final String[][] ROUTES = {{"apply", "apply"}, {"info/get", "info"}, {"apply/allow", "allow"},
            {"apply/refused", "refuse"}, {"invite", "invite"}, {"invite/accept", "accept"}, {"invite/refused", "reject"},
            {"stop", "stop"}, {"kick", "kick"}, {"apply/query", "query"}, {"start_immediate", "start"}};

    static void register(Backend backend) {
        for (String[] r : ROUTES) {
            backend.route(BASE + r[0], request -> act(backend, number(request.params, "uid", 401), r[1], request.params));
        }
    }

    /**
     * The run command's {"server":"linkmic","as":UID,"action":A,"live":L,"slot":S,"user":U,...}: action
     * A (a route's name above, or "open" with "slots" and "room") as user UID; user U is the link_uid,
     * invitee_uid or inviter_id the action reads. Returns the reply's data or the error.
     */
    public static String serverLine(Backend backend, String line) {
        JsonObject in = JsonParser.parseString(line).getAsJsonObject();
        Map<String, String> p = new HashMap<>();
        String[][] names = {{"live", "live_id"}, {"slot", "slot_id"}, {"user", "link_uid"}, {"user", "invitee_uid"},
                {"user", "inviter_id"}, {"source", "source"}, {"slots", "slots"}, {"room", "room"},
                {"slot_ids", "slot_ids"}, {"page_token", "page_token"}, {"page_size", "page_size"}, {"with_anchor", "with_anchor"}};
        for (String[] n : names) {
            if (in.has(n[0])) {
                p.put(n[1], in.get(n[0]).getAsString());
            }
        }
        try {
            return "ok " + act(backend, in.get("as").getAsLong(), in.get("action").getAsString(), p);
        } catch (ApiError e) {
            return "error " + e.code + ": " + e.getMessage();
        }
    }

    static JsonObject act(Backend backend, long uid, String action, Map<String, String> p) throws ApiError {
        LinkMics mics = backend.state.linkMics;
        synchronized (mics) {
            long liveId = number(p, "live_id", 1001);
            if (action.equals("open")) {
                String room = p.getOrDefault("room", String.valueOf(liveId));
                mics.open(liveId, uid, room, (int) number(p, "slots", 1001));
                return seatsData(mics.live(liveId), true);
            }
            LinkMics.Live live = mics.live(liveId);
            if (live == null) {
                throw new ApiError(2001, "no such live: " + liveId);
            }
            switch (action) {
                case "info":
                    return linkMicInfos(live, "1".equals(p.get("with_anchor")));
                case "query":
                    return query(live, uid, p);
                case "apply": {
                    notAnchor(live, uid);
                    int slot = freeSlot(live, p, uid);
                    live.applications.put(uid, slot);
                    push(backend, live, live.anchor, "live.c.lkapply", seat(slot, uid));
                    return new JsonObject();
                }
                case "allow":
                case "refuse": {
                    anchor(live, uid);
                    long link = number(p, "link_uid", 1001);
                    int slot = action.equals("allow") ? freeSlot(live, p, link) : slot(live, p);
                    if (!Integer.valueOf(slot).equals(live.applications.get(link))) {
                        throw new ApiError(2005, "no application of " + link + " for slot " + slot);
                    }
                    live.applications.remove(link);
                    JsonObject result = new JsonObject();
                    result.addProperty("e_tp", action.equals("allow") ? 1 : 2);
                    result.addProperty("slot_id", slot);
                    result.addProperty("live_id", String.valueOf(live.liveId));
                    if (action.equals("allow")) {
                        live.seats.put(slot, link);
                        result.addProperty("publish_addr", publishAddr(live, slot));
                        result.add("stream_infos", streamInfos(live, true));
                    }
                    push(backend, live, link, "live.c.lk_apply_rst", result);
                    if (action.equals("allow")) {
                        seatsChanged(backend, live);
                    }
                    return new JsonObject();
                }
                case "invite": {
                    anchor(live, uid);
                    long invitee = number(p, "invitee_uid", 1001);
                    int slot = freeSlot(live, p, invitee);
                    live.invitations.put(invitee, slot);
                    JsonObject inv = seat(slot, live.anchor);
                    inv.addProperty("source", p.getOrDefault("source", ""));
                    inv.addProperty("room_id", live.room);
                    inv.addProperty("live_id", String.valueOf(live.liveId));
                    push(backend, live, invitee, "live.c.lk_inv", inv);
                    return new JsonObject();
                }
                case "accept":
                case "reject": {
                    int slot = action.equals("accept") ? freeSlot(live, p, uid) : slot(live, p);
                    if (!Integer.valueOf(slot).equals(live.invitations.get(uid))) {
                        throw new ApiError(2006, "no invitation of " + uid + " for slot " + slot);
                    }
                    live.invitations.remove(uid);
                    JsonObject reply = seat(slot, uid);
                    reply.addProperty("e_tp", action.equals("accept") ? 1 : 2);
                    push(backend, live, live.anchor, "live.c.lk_inv_rst", reply);
                    if (action.equals("reject")) {
                        return new JsonObject();
                    }
                    live.seats.put(slot, uid);
                    seatsChanged(backend, live);
                    JsonObject data = joined(live, slot);
                    data.addProperty("inviter_id", live.anchor);
                    data.add("room_id", roomId(live));
                    data.addProperty("live_id", String.valueOf(live.liveId));
                    return data;
                }
                case "start": {
                    notAnchor(live, uid);
                    int slot = freeSlot(live, p, uid);
                    live.seats.put(slot, uid);
                    live.applications.remove(uid);
                    seatsChanged(backend, live);
                    JsonObject data = joined(live, slot);
                    data.addProperty("inviter_uid", live.anchor);
                    data.addProperty("live_id", live.liveId);
                    return data;
                }
                case "stop": {
                    Integer slot = live.slotOf(uid);
                    if (slot == null || slot == 0) {
                        throw new ApiError(2008, "not on a mic slot: " + uid);
                    }
                    live.seats.remove(slot);
                    seatsChanged(backend, live);
                    return new JsonObject();
                }
                case "kick": {
                    anchor(live, uid);
                    int slot = slot(live, p);
                    long link = number(p, "link_uid", 1001);
                    if (slot == 0 || !Long.valueOf(link).equals(live.seats.get(slot))) {
                        throw new ApiError(2008, link + " is not on slot " + slot);
                    }
                    live.seats.remove(slot);
                    JsonObject kick = seat(slot, link);
                    kick.addProperty("live_id", String.valueOf(live.liveId));
                    push(backend, live, link, "live.c.lk_kick", kick);
                    seatsChanged(backend, live);
                    return new JsonObject();
                }
                default:
                    throw new ApiError(404, "no such link-mic action: " + action);
            }
        }
    }

    /** The apply list of the slots in slot_ids (all when absent), from page_token (an offset) on, page_size (10) at a time. */
    private static JsonObject query(LinkMics.Live live, long uid, Map<String, String> p) throws ApiError {
        anchor(live, uid);
        List<String> slots = p.get("slot_ids") == null || p.get("slot_ids").isEmpty() ? null : List.of(p.get("slot_ids").split(","));
        List<JsonObject> matching = new ArrayList<>();
        for (Map.Entry<Long, Integer> a : live.applications.entrySet()) {
            if (slots == null || slots.contains(String.valueOf(a.getValue()))) {
                JsonObject item = seat(a.getValue(), a.getKey());
                item.addProperty("status", 0);
                matching.add(item);
            }
        }
        String token = p.get("page_token");
        int from = token == null || token.isEmpty() ? 0 : (int) number(p, "page_token", 1002);
        int size = p.get("page_size") == null ? 10 : (int) number(p, "page_size", 1002);
        if (from < 0 || size <= 0) {
            throw new ApiError(1002, "bad page_token or page_size");
        }
        int to = Math.min(matching.size(), from + size);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page_token", to < matching.size() ? String.valueOf(to) : "");
        data.addProperty("count", matching.size());
        data.addProperty("has_more", to < matching.size());
        data.add("apply_list", list);
        return data;
    }

    static long number(Map<String, String> p, String name, int code) throws ApiError {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError(code, code == 401 ? "not logged in" : "missing parameter: " + name);
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new ApiError(1002, "bad " + name + ": " + v);
        }
    }

    private static int slot(LinkMics.Live live, Map<String, String> p) throws ApiError {
        long slot = number(p, "slot_id", 1001);
        if (slot < 0 || slot >= live.slots) {
            throw new ApiError(2004, "no such slot: " + slot);
        }
        return (int) slot;
    }

    /** slot_id, a link slot (not 0) nobody is on, for a user who is not on a slot yet. */
    private static int freeSlot(LinkMics.Live live, Map<String, String> p, long user) throws ApiError {
        int slot = slot(live, p);
        if (slot == 0 || live.seats.containsKey(slot)) {
            throw new ApiError(2003, "slot taken: " + slot);
        }
        if (live.slotOf(user) != null) {
            throw new ApiError(2007, "already on a mic slot: " + user);
        }
        return slot;
    }

    private static void anchor(LinkMics.Live live, long uid) throws ApiError {
        if (uid != live.anchor) {
            throw new ApiError(2002, "not the anchor of live " + live.liveId);
        }
    }

    private static void notAnchor(LinkMics.Live live, long uid) throws ApiError {
        if (uid == live.anchor) {
            throw new ApiError(2002, "the anchor is on slot 0 already");
        }
    }

    private static JsonObject seat(int slot, long uid) {
        JsonObject o = new JsonObject();
        o.addProperty("slot_id", slot);
        o.addProperty("uid", uid);
        o.add("user", user(uid));
        return o;
    }

    private static JsonObject user(long uid) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("nick", "user" + uid);
        return u;
    }

    private static String publishAddr(LinkMics.Live live, int slot) {
        return "rtmp://push.stream.invalid/live/" + live.liveId + "_" + slot;
    }

    private static JsonElement roomId(LinkMics.Live live) {
        try {
            return new JsonPrimitive(Long.parseLong(live.room));
        } catch (NumberFormatException e) {
            return new JsonPrimitive(live.room);
        }
    }

    /** One stream info a seat: uid, slot, addresses, status 1. */
    static JsonArray streamInfos(LinkMics.Live live, boolean withAnchor) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Long> s : live.seats.entrySet()) {
            if (s.getKey() == 0 && !withAnchor) {
                continue;
            }
            JsonObject info = seat(s.getKey(), s.getValue());
            info.addProperty("stream_addr", "rtmp://pull.stream.invalid/live/" + live.liveId + "_" + s.getKey());
            info.addProperty("stream_link_addr", "rtmp://link.stream.invalid/live/" + live.liveId + "_" + s.getKey());
            info.addProperty("publish_addr", publishAddr(live, s.getKey()));
            info.addProperty("is_anchor", s.getKey() == 0 ? 1 : 0);
            info.addProperty("status", 1);
            a.add(info);
        }
        return a;
    }

    private static JsonObject linkMicInfos(LinkMics.Live live, boolean withAnchor) {
        JsonObject data = new JsonObject();
        data.add("link_mic_infos", streamInfos(live, withAnchor));
        return data;
    }

    private static JsonObject seatsData(LinkMics.Live live, boolean withAnchor) {
        JsonObject data = new JsonObject();
        data.add("stream_infos", streamInfos(live, withAnchor));
        return data;
    }

    private static JsonObject joined(LinkMics.Live live, int slot) {
        JsonObject data = seatsData(live, true);
        data.addProperty("slot_id", slot);
        data.addProperty("publish_addr", publishAddr(live, slot));
        return data;
    }

    private static void push(Backend backend, LinkMics.Live live, long to, String tp, JsonObject bd) {
        backend.socket.pushToUser(to, SocketServer.message(live.room, tp, bd));
    }

    private static void seatsChanged(Backend backend, LinkMics.Live live) {
        backend.socket.pushToRoom(live.room, SocketServer.message(live.room, "live.c.lkupd", seatsData(live, true)));
    }
}
