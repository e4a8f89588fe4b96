// Stand-in for the app's backend: lives (prepare, start, stop, push address get/report), the live heartbeat, push-behaviour reports and the live pushes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A live is prepared by its creator (MEDIA_LIVE_PREPARE_V2: live id, push address, its room id in
 * extra), started (MEDIA_LIVE_START_V2: opens the room, live.c.status 1 to the room's members) and
 * stopped (MEDIA_LIVE_STOP_V2: live.c.status 2). MEDIA_LOGIC_PUBLISH_ADDR_GET offers a new push
 * address and key; REPORT takes it once the app has switched. Over the long connection:
 * nvwa.live.c.hb {live_id, slot_id} while the live is on, and c.asr {status} from the creator,
 * pushed to the other members as live.n.asr.
 */
public final class LiveApi {
    public static final String PREPARE_PATH = "/api/v2/media/live/prepare";
    public static final String START_PATH = "/api/v2/media/live/start";
    public static final String STOP_PATH = "/api/v2/media/live/stop";
    public static final String ADDR_GET_PATH = "/api/media/logic/publish_addr/get";
    public static final String ADDR_REPORT_PATH = "/api/media/logic/publish_addr/report";
    public static final int NO_SUCH_LIVE = 2001;
    public static final int BAD_STATE = 2002;
    public static final int WRONG_KEY = 2003;
    private static final AtomicLong KEYS = new AtomicLong();

    private LiveApi() {
    }

    static void register(Backend b) {
        b.route(PREPARE_PATH, r -> prepared(b.state.lives.prepare(positive(r.require("creator_id"), "creator_id"),
                r.params.getOrDefault("live_type", "normal"), r.params.getOrDefault("share_addr_pre", ""))));
        b.route(START_PATH, r -> start(b, live(b, r.require("live_id")), positive(r.require("creator_id"), "creator_id"),
                r.params.getOrDefault("title", "")));
        b.route(STOP_PATH, r -> stop(b, live(b, r.require("live_id")), positive(r.require("uid"), "uid")));
        b.route(ADDR_GET_PATH, r -> offer(live(b, r.require("live_id"))));
        b.route(ADDR_REPORT_PATH, r -> report(live(b, r.require("live_id")), r.require("publish_addr"), r.require("addr_key")));
        b.socket.on("nvwa.live.c.hb", (uid, req) -> {
            Lives.Live live = live(b, bd(req).has("live_id") ? bd(req).get("live_id").getAsString() : "");
            on(live);
            live.heartbeats.merge(uid, 1, Integer::sum);
            return new JsonObject();
        });
        b.socket.on("c.asr", (uid, req) -> {
            Lives.Live live = b.state.lives.inRoom(req.has("liveid") ? req.get("liveid").getAsString() : "");
            if (live == null) {
                throw new ApiError(NO_SUCH_LIVE, "no live in this room");
            }
            if (uid != live.creator) {
                throw new ApiError(RoomApi.NOT_ALLOWED, "only the live's creator reports its push behaviour");
            }
            asr(b, live, bd(req).has("status") ? bd(req).get("status").getAsInt() : 0);
            return new JsonObject();
        });
    }

    /** Another user prepares and starts a live (as the run command's server line does). */
    public static Lives.Live open(Backend b, long creator) throws ApiError {
        Lives.Live live = b.state.lives.prepare(creator, "normal", "");
        start(b, live, creator, "live of " + creator);
        return live;
    }

    /** The operator sets the live's status: live.c.status {status, stream_info} to the room's members; returns how many got it. */
    public static int setStatus(Backend b, String id, int status) throws ApiError {
        Lives.Live live = live(b, id);
        live.status = status;
        return toMembers(b, live, "live.c.status", statusBd(live), 0);
    }

    /** live.c.afnpa (to the creator: fetch a new push address) or live.c.fnsa (pull address changed: to the other members). */
    public static int notify(Backend b, String id, String tp) throws ApiError {
        Lives.Live live = live(b, id);
        JsonObject bd = new JsonObject();
        bd.addProperty("live_id", live.id);
        if (tp.equals("live.c.afnpa")) {
            return b.socket.pushToUser(live.creator, SocketServer.message(live.room, tp, bd)) ? 1 : 0;
        }
        if (!tp.equals("live.c.fnsa")) {
            throw new ApiError(RoomApi.BAD_INPUT, "no such live push: " + tp);
        }
        live.pullUrl = "rtmp://pull.example/live/" + live.id + "?v=" + KEYS.incrementAndGet();
        return toMembers(b, live, tp, bd, live.creator);
    }

    /** The creator's push behaviour: live.n.asr {status} to the other members; returns how many got it. */
    public static int asr(Backend b, Lives.Live live, int status) {
        JsonObject bd = new JsonObject();
        bd.addProperty("status", status);
        return toMembers(b, live, "live.n.asr", bd, live.creator);
    }

    /** The live_info of c.flri for the room's live, or null: the creator's stream (its link-mic seats if opened) while it is on. */
    static JsonObject liveInfo(Backend b, String room) {
        Lives.Live live = b.state.lives.inRoom(room);
        if (live == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("live_id", live.id);
        info.addProperty("uid", live.creator);
        info.addProperty("status", live.status);
        info.addProperty("title", live.title);
        info.addProperty("live_type", live.type);
        info.addProperty("share_addr", live.shareAddr);
        JsonArray streams = new JsonArray();
        if (live.status == 1) {
            streams.add(statusBd(live).get("stream_info"));
        }
        LinkMics.Live mic = b.state.linkMics.live(Long.parseLong(live.id));
        info.add("stream_infos", mic != null && live.status == 1 ? LinkMicApi.streamInfos(mic, true) : streams);
        return info;
    }

    public static Lives.Live live(Backend b, String id) throws ApiError {
        Lives.Live live = b.state.lives.get(id);
        if (live == null) {
            throw new ApiError(NO_SUCH_LIVE, "no such live: " + id);
        }
        return live;
    }

    private static JsonObject prepared(Lives.Live live) {
        JsonObject extra = new JsonObject();
        extra.addProperty("room_id", live.room);
        JsonObject data = new JsonObject();
        data.addProperty("live_id", live.id);
        data.addProperty("publish_addr", live.pushUrl);
        data.addProperty("share_addr", live.shareAddr);
        data.add("extra", extra);
        return data;
    }

    private static JsonObject start(Backend b, Lives.Live live, long creator, String title) throws ApiError {
        if (creator != live.creator) {
            throw new ApiError(RoomApi.NOT_ALLOWED, "not the creator of live " + live.id);
        }
        if (live.status != 0) {
            throw new ApiError(BAD_STATE, "live " + live.id + " is not a prepared live");
        }
        b.state.rooms.open(live.room, live.creator).title = title;
        live.title = title;
        live.startTime = System.currentTimeMillis() / 1000;
        setStatus(b, live.id, 1);
        JsonObject extra = new JsonObject();
        extra.addProperty("room_id", live.room);
        extra.addProperty("live_id", live.id);
        JsonObject data = new JsonObject();
        data.addProperty("room_id", live.room);
        data.add("extra", extra);
        return data;
    }

    private static JsonObject stop(Backend b, Lives.Live live, long uid) throws ApiError {
        if (uid != live.creator) {
            throw new ApiError(RoomApi.NOT_ALLOWED, "not the creator of live " + live.id);
        }
        if (live.status == 2) {
            throw new ApiError(BAD_STATE, "live " + live.id + " has stopped");
        }
        live.endTime = System.currentTimeMillis() / 1000;
        setStatus(b, live.id, 2);
        Rooms.Room room = b.state.rooms.get(live.room);
        JsonObject anchor = new JsonObject();
        anchor.addProperty("uid", live.creator);
        JsonObject extra = new JsonObject();
        extra.add("anchor_profile", anchor);
        extra.addProperty("live_id", live.id);
        extra.addProperty("room_id", live.room);
        extra.addProperty("start_time", live.startTime);
        extra.addProperty("end_time", live.endTime);
        extra.addProperty("total_audience_num", room == null ? 0 : room.members.stream().filter(u -> u != live.creator).count());
        JsonObject data = new JsonObject();
        data.add("extra", extra);
        return data;
    }

    private static JsonObject offer(Lives.Live live) throws ApiError {
        on(live);
        live.offeredKey = "k" + KEYS.incrementAndGet();
        live.offeredUrl = "rtmp://push.example/live/" + live.id + "?key=" + live.offeredKey;
        JsonObject data = new JsonObject();
        data.addProperty("publish_addr", live.offeredUrl);
        data.addProperty("addr_key", live.offeredKey);
        return data;
    }

    private static JsonObject report(Lives.Live live, String url, String key) throws ApiError {
        if (live.offeredKey == null || !live.offeredKey.equals(key) || !live.offeredUrl.equals(url)) {
            throw new ApiError(WRONG_KEY, "not the address offered for live " + live.id);
        }
        live.pushUrl = url;
        live.offeredUrl = null;
        live.offeredKey = null;
        return new JsonObject();
    }

    private static void on(Lives.Live live) throws ApiError {
        if (live.status != 1) {
            throw new ApiError(BAD_STATE, "live " + live.id + " is not on");
        }
    }

    private static JsonObject statusBd(Lives.Live live) {
        JsonObject stream = new JsonObject();
        stream.addProperty("uid", live.creator);
        stream.addProperty("slot_id", 0);
        stream.addProperty("stream_addr", live.pullUrl);
        stream.addProperty("is_anchor", 1);
        stream.addProperty("status", live.status);
        JsonObject bd = new JsonObject();
        bd.addProperty("status", live.status);
        bd.add("stream_info", stream);
        return bd;
    }

    private static int toMembers(Backend b, Lives.Live live, String tp, JsonObject bd, long except) {
        Rooms.Room room = b.state.rooms.get(live.room);
        int n = 0;
        for (long uid : room == null ? java.util.Set.<Long>of() : room.members) {
            if (uid != except && b.socket.pushToUser(uid, SocketServer.message(live.room, tp, bd))) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject bd(JsonObject req) {
        return req.has("bd") && req.get("bd").isJsonObject() ? req.getAsJsonObject("bd") : new JsonObject();
    }

    private static long positive(String value, String name) throws ApiError {
        try {
            long n = Long.parseLong(value);
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiError(RoomApi.BAD_INPUT, "bad " + name + ": " + value);
    }
}
