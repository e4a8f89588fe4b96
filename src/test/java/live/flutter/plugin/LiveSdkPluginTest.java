/*
 * Drives the livesdk_plugin channel through the main activity's engine against a LocalBackend
 * started for each test. start logs user 1001 in over the fluttermedia channel and waits until
 * NewConnectionService is available before any test runs. Tests check reply codes and data, then
 * inspect backend state: lives, rooms, members, heartbeats, and the forbidden, kicked and admin
 * sets. They also inspect the VideoManager reached through LiveSdkDelegate and the callbacks
 * pushed to Dart, recorded in app.received. Effects of backend actions such as RoomApi.act or
 * LiveApi.asr are polled with waitFor, since they reach the app only after the call returns.
 */
package live.flutter.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.kit.base.service.ServiceLocator;
import backend.Backend;
import backend.LiveApi;
import backend.Lives;
import backend.RoomApi;
import backend.Rooms;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.maila.buylive.DartSide;
import com.maila.buylive.LocalBackend;
import com.maila.buylive.R;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;
import com.obronix.common.newconnection.api.NewConnectionService;
import com.quavatro.meelivevideo.VideoManager;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** livesdk_plugin through MainActivity's engine: SDK calls, the anchor's live, the audience's room and the room methods, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveSdkPluginTest {
    private final DartSide app = new DartSide();
    private Backend backend;

    @Before
    public void start() throws Exception {
        // Each test starts its own backend and stops it in stop, so lives and rooms do not carry
        // over.
        backend = LocalBackend.start();
        app.launch();
        app.click(R.id.dialog_private_confirm_btn);
        app.startMain();
        // Logs in as uid 1001 with a session; the tests below act as this user, as anchor 1001 or
        // as an audience member joining rooms of 2001 and 2002.
        app.call("fluttermedia", "onLogin", args("uid", 1001, "session", "s-1001"));
        // Blocks until the connection service reports available, so no test starts before the
        // connection is up.
        waitFor(() -> ServiceLocator.getInstance().getService(NewConnectionService.class).isAvailable());
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Pairs alternating arguments into a map; for example, args("uid", 1001, "session", "s-1001")
     * gives {uid=1001, session=s-1001}. Keys must be Strings, an odd count fails on the last key
     * with an index out of bounds, and a repeated key keeps its later value.
     */
    public static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /**
     * Checks up to 500 times, each time pausing 10 and running pending work through DartSide.idle.
     * The final assert then fails a condition that never came true instead of hanging.
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            DartSide.pause(10);
            DartSide.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private DartSide.Reply call(String method, Object args) {
        return app.call("livesdk_plugin", method, args);
    }

    /**
     * The reply value is a map whose integer code is 0 on success and -1 on the errors exercised
     * below.
     */
    private static int code(DartSide.Reply reply) {
        return (Integer) ((Map<?, ?>) reply.value).get("code");
    }

    /**
     * Responses carry their payload as a JSON string under data, parsed here into a JSONObject.
     */
    private static JSONObject data(Object response) throws Exception {
        return new JSONObject((String) ((Map<?, ?>) response).get("data"));
    }

    /** The data of the last invokeMethod with this name ({} if none). */
    private JSONObject sent(String method) {
        Object[] last = null;
        // Each received entry holds the method name at index 1 and its arguments at index 2;
        // scanning every entry keeps the latest match.
        for (Object[] m : app.received) if (m[1].equals(method)) last = m;
        try {
            return last == null ? new JSONObject() : data(last[2]);
        } catch (Exception e) {
            // Parse failures are rethrown unchecked so sent can be used inside waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    private VideoManager engine() {
        // Follows the delegate singleton's field chain to the VideoManager, so tests can check
        // preview, push URL, camera, beauty and audio state directly.
        return LiveSdkDelegate.getInstance().textureManager.pushStreamHelper.mPushStreamManager.videoManager;
    }

    private JSONObject prepare() throws Exception {
        // Prepares a 360x640 normal live for creator 1001; the data carries the live_id and
        // texture_id that startLive is given and expected to echo.
        return data(call("prepareLive", args("create_id", 1001, "width", 360.0, "height", 640.0, "live_type", "normal",
                "share_addr_pre", "https://share.example/")).value);
    }

    private JSONObject join(Lives.Live live) throws Exception {
        // Joins, as user 1001, the room of a live opened for creator 2001, passing empty obj_id
        // and pull_url.
        return data(call("audienceJoinRoom", args("uid", 1001, "create_id", 2001, "room_id", live.room, "first", 1, "obj_id", "",
                "pull_url", "", "width", 360.0, "height", 640.0)).value);
    }

    @Test
    public void sdkCallsAndHelperCallsBeforePrepare() {
        // Before prepareLive, init answers 0 and the license check and an empty domain answer
        // false. getCameraFacing answers -1 with a message naming the absent push helper, while
        // releaseLive still answers 0.
        assertEquals(0, code(call("init", null)));
        assertEquals(false, call("ikcveffectsCheck", args("license", "license.lic")).value);
        assertEquals(false, call("setMaiDianUploadDomain", args("domain", "")).value);
        assertEquals(true, call("setMaiDianUploadDomain", args("domain", "https://track.example")).value);
        DartSide.Reply early = call("getCameraFacing", null);
        assertEquals(-1, code(early));
        assertEquals("pushStreamHelperForFlutter==null", ((Map<?, ?>) early.value).get("msg"));
        assertEquals(0, code(call("releaseLive", null)));
    }

    @Test
    public void anchorPreparesStartsAndStops() throws Exception {
        JSONObject prepared = prepare();
        String liveId = prepared.getString("live_id");
        assertTrue(engine().isPreviewing());
        // An unknown live_id is refused with the backend's NO_SUCH_LIVE code, and the prepared
        // live stays unstarted.
        DartSide.Reply wrong = call("startLive", args("live_id", "999", "live_type", "normal", "width", 360.0, "height", 640.0,
                "pub_stat", 1, "landscape", 0, "create_id", 1001));
        assertEquals(LiveApi.NO_SUCH_LIVE, code(wrong));
        JSONObject started = data(call("startLive", args("live_id", liveId, "live_type", "normal", "push_url", "", "width", 360.0,
                "height", 640.0, "pub_stat", 1, "landscape", 0, "create_id", 1001, "video_path", "", "title", "Hello", "cover", "")).value);
        // The backend's record of the prepared live is compared with the reply, the engine's push
        // URL and, later, its status: 1 after start and 2 after stop.
        Lives.Live live = backend.state.lives.get(liveId);
        assertEquals(live.room, started.getString("room_id"));
        assertEquals(prepared.getLong("texture_id"), started.getLong("texture_id"));
        assertEquals(1, live.status);
        assertEquals(live.pushUrl, engine().getSendingUrl());
        // Advancing the main looper by FIRST_KEEP_ALIVE_MS lets the first keep-alive run, after
        // which the backend records a heartbeat from 1001.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoManager.FIRST_KEEP_ALIVE_MS));
        waitFor(() -> live.heartbeats.containsKey(1001L));
        assertTrue(backend.state.rooms.get(live.room).members.contains(1001L));
        JSONObject closed = data(call("stopLive", args("room_id", live.room, "uid", 1001, "create_id", 1001)).value);
        assertEquals(liveId, closed.getJSONObject("extra").getString("live_id"));
        assertEquals(2, live.status);
        // Leaving the room after stopLive is not immediate, so membership is polled.
        waitFor(() -> !backend.state.rooms.get(live.room).members.contains(1001L));
    }

    @Test
    public void startLiveRequestFailureIsAnsweredAsAnError() throws Exception {
        JSONObject prepared = prepare();
        // The backend now throws on the start path; the plugin still replies success, carrying
        // code -1 rather than a channel error.
        backend.route(LiveApi.START_PATH, r -> { throw new RuntimeException("down"); });
        DartSide.Reply reply = call("startLive", args("live_id", prepared.getString("live_id"), "live_type", "normal", "push_url", "",
                "width", 360.0, "height", 640.0, "pub_stat", 1, "landscape", 0, "create_id", 1001, "video_path", "", "title", "Hello", "cover", ""));
        assertEquals("success", reply.kind);
        assertEquals(-1, code(reply));
    }

    @Test
    public void startLiveAfterStopLiveWithoutPrepareIsRefused() throws Exception {
        Map<String, Object> start = args("live_id", prepare().getString("live_id"), "live_type", "normal", "push_url", "", "width", 360.0,
                "height", 640.0, "pub_stat", 1, "landscape", 0, "create_id", 1001, "video_path", "", "title", "Hello", "cover", "");
        String room = data(call("startLive", start).value).getString("room_id");
        call("stopLive", args("room_id", room, "uid", 1001, "create_id", 1001));
        // Prepares the next live directly on the backend, without prepareLive through the channel,
        // so startLive must refuse it with -1 and the message checked below.
        Lives.Live next = backend.state.lives.prepare(1001, "normal", "");
        start.put("live_id", next.id);
        DartSide.Reply again = call("startLive", start);
        assertEquals(-1, code(again));
        assertEquals("请先调用prepareLiveRoom预开播", ((Map<?, ?>) again.value).get("msg"));
    }

    @Test
    public void cameraBeautyAndAudioCallsReachTheEngine() throws Exception {
        prepare();
        // Facing is 0 or 1, so one switch gives 1 - facing, for example 0 becomes 1.
        int facing = data(call("getCameraFacing", null).value).getInt("facing");
        assertEquals(0, code(call("switchCameraFacing", null)));
        assertEquals(1 - facing, data(call("getCameraFacing", null).value).getInt("facing"));
        call("enableVideoMirror", args("enable", false));
        assertEquals(0, data(call("videoMirror", null).value).getInt("state"));
        assertFalse(engine().isFrontMirror());
        call("setParamBeauty", args("type", 1, "value", 0.5));
        // Values arrive as doubles and are kept as floats; a delta of 0 holds because 0.5 and 0.25
        // are exact in float.
        assertEquals(0.5f, engine().getParamBeauty(1), 0);
        call("setParamFaceReshape", args("type", 0, "value", 0.25));
        assertEquals(0.25f, engine().getParamFaceReshape(0), 0);
        assertEquals(engine().getVoicePower(), data(call("getPusherVoicePower", null).value).getInt("number"));
        call("setPusherAudioStatus", args("mute", true));
        assertTrue(engine().isAudioMute());
        assertEquals(0, code(call("switchPushStreamType", args("isAudio", true, "path", "", "hlPath", ""))));
        // Keeps the engine reference from before stopPreview; afterwards getCameraFacing answers
        // -1 as it did before prepareLive.
        VideoManager engine = engine();
        assertEquals(0, code(call("stopPreview", null)));
        assertFalse(engine.isPreviewing());
        assertEquals(-1, code(call("getCameraFacing", null)));
    }

    @Test
    public void audienceWatchesGetsLiveEventsAndLeaves() throws Exception {
        // Opens a live for creator 2001 on the backend, which user 1001 then joins as audience.
        Lives.Live live = LiveApi.open(backend, 2001);
        JSONObject joined = join(live);
        assertEquals(live.id, joined.getJSONObject("live_info").getString("live_id"));
        // Waits for a stream event with eventCode 0 pushed through onStreamEventCallback before
        // reading the pull URL the fetch helper uses.
        waitFor(() -> app.received.stream().anyMatch(m -> m[1].equals("onStreamEventCallback") && ((Map<?, ?>) m[2]).get("data").toString().contains("\"eventCode\":0")));
        assertEquals(live.pullUrl, ServiceLocator.getInstance().getService(LiveSdkService.class).getFetchStreamHelperForFlutter().getFetchStreamUrl());
        // The backend's anchor state 3 reaches Dart as registerAnchorStateChangedCallback with
        // status 3; a live status of 2 arrives the same way through
        // registerLiveStatusChangedCallback.
        LiveApi.asr(backend, live, 3);
        waitFor(() -> sent("registerAnchorStateChangedCallback").optInt("status") == 3);
        LiveApi.setStatus(backend, live.id, 2);
        waitFor(() -> sent("registerLiveStatusChangedCallback").optInt("status") == 2);
        assertEquals(0, code(call("audienceLeaveRoom", args("uid", 1001, "create_id", 2001, "room_id", live.room))));
        waitFor(() -> !backend.state.rooms.get(live.room).members.contains(1001L));
        // After leaving, a second live is joined to check that callbacks reach Dart for the new
        // room, this time with status 5.
        Lives.Live next = LiveApi.open(backend, 2002);
        join(next);
        LiveApi.asr(backend, next, 5);
        waitFor(() -> sent("registerAnchorStateChangedCallback").optInt("status") == 5);
    }

    @Test
    public void roomMethodsAfterJoiningAndTheirPushedEvents() throws Exception {
        // Before any room is joined, kickOut answers notImplemented instead of a code.
        assertEquals("notImplemented", call("kickOut", args("uid", 3003, "opUid", 1001, "room_id", "r1")).kind);
        Lives.Live live = LiveApi.open(backend, 2001);
        join(live);
        Rooms.Room room = backend.state.rooms.get(live.room);
        // Creator 2001 acts in the room on uid 1001, the joined user, so the pushed callback is
        // flagged isOnlyJustForMe.
        RoomApi.act(backend, 2001, "c.ram", live.room, json("{\"op_type\":1,\"uid\":1001}"));
        waitFor(() -> sent("registerRoomSetupAdministratorsCallback").optBoolean("isOnlyJustForMe"));
        // User 3003 joining raises the audience count pushed to Dart to 2.
        RoomApi.act(backend, 3003, "c.jr", live.room, new JsonObject());
        waitFor(() -> sent("registerRoomAudiencesChangeCallback").optInt("count") == 2);
        // The same arguments serve every room method below: operator 1001 acts on 3003, and each
        // change is checked on the backend room.
        Map<String, Object> op = args("uid", 3003, "opUid", 1001, "room_id", live.room);
        assertEquals(0, code(call("forbidTalk", op)));
        assertTrue(room.forbidden.containsKey(3003L));
        waitFor(() -> sent("registerRoomForbidTalkCallback").optLong("uid") == 3003);
        assertTrue(data(call("getForbidUsers", args("room_id", live.room)).value).toString().contains("3003"));
        call("unForbidTalk", op);
        assertFalse(room.forbidden.containsKey(3003L));
        call("kickOut", op);
        assertTrue(room.kicked.contains(3003L));
        waitFor(() -> sent("registerRoomKickOutCallback").optLong("uid") == 3003);
        call("unKickOut", op);
        assertFalse(room.kicked.contains(3003L));
        call("setUpAdministrator", op);
        assertTrue(data(call("getAdministrators", args("room_id", live.room)).value).toString().contains("3003"));
        call("cancelAdministrator", op);
        assertFalse(room.admins.containsKey(3003L));
        JSONObject info = data(call("fetchRoomInfo", args("uid", 1001, "creator_id", 2001, "room_id", live.room)).value);
        assertEquals(live.room, info.getJSONObject("room_info").getString("room_id"));
        // The same isOnlyJustForMe flag is checked for the c.cf and c.kick actions aimed at 1001.
        RoomApi.act(backend, 2001, "c.cf", live.room, json("{\"op_type\":1,\"uid\":1001}"));
        waitFor(() -> sent("registerRoomForbidTalkCallback").optBoolean("isOnlyJustForMe"));
        RoomApi.act(backend, 2001, "c.kick", live.room, json("{\"op_type\":1,\"uid\":1001}"));
        waitFor(() -> sent("registerRoomKickOutCallback").optBoolean("isOnlyJustForMe"));
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
