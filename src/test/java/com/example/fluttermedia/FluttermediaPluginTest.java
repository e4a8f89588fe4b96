/*
 * Runs the app through DartSide against a LocalBackend and calls the fluttermedia method channel
 * as the Dart side would. Each test checks replies, backend state, the platform view's
 * VideoManager, and messages Dart receives on other_down. Setup launches the app, confirms the
 * consent dialog and starts MainActivity, so every test begins with the engine running. Helpers
 * wrap the channel call, parse replies, log in, and advance main-looper time in slices with short
 * pauses for the network.
 */
package com.example.fluttermedia;

import static live.flutter.plugin.LiveSdkPluginTest.args;
import static live.flutter.plugin.LiveSdkPluginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.kit.base.service.ServiceLocator;
import backend.Backend;
import backend.LiveApi;
import backend.Lives;
import backend.RoomApi;
import com.example.fluttermedia.view.FlutterMediaView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.maila.buylive.DartSide;
import com.maila.buylive.LocalBackend;
import com.maila.buylive.R;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.newconnection.api.NewConnectionService;
import com.obronix.common.serviceinfo.api.ServiceInfoService;
import com.obronix.common.serviceinfo.ServiceInfoStorage;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.quavatro.meelivevideo.VideoManager;
import device.identity.DeviceIdentity;
import java.time.Duration;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** fluttermedia and its platform view through MainActivity's engine, and what reaches Dart on other_down. */
@RunWith(RobolectricTestRunner.class)
public class FluttermediaPluginTest {
    /**
     * View type given to createView; the created view is cast to FlutterMediaView.
     */
    private static final String VIEW = "com.gdinke/flutter_media_view";
    private final DartSide app = new DartSide();
    /**
     * A new local backend for each test, started before launch and stopped in stop().
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        // Order matters: backend up, app launched, consent confirmed, then MainActivity started.
        backend = LocalBackend.start();
        app.launch();
        app.click(R.id.dialog_private_confirm_btn);
        app.startMain();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Invokes method on the fluttermedia channel; tests read the reply's value, kind and code.
     */
    private DartSide.Reply call(String method, Object args) {
        return app.call("fluttermedia", method, args);
    }

    /** {"isError", "data"} of a reply, data parsed when it is JSON. */
    private static JSONObject reply(DartSide.Reply r) throws Exception {
        // Reply values are maps with a String data entry. Data beginning with { is parsed into a
        // JSONObject that tests can walk, and anything else is kept as the string.
        Map<?, ?> map = (Map<?, ?>) r.value;
        String data = (String) map.get("data");
        return new JSONObject().put("isError", map.get("isError")).put("data", data.startsWith("{") ? new JSONObject(data) : data);
    }

    /**
     * Availability of the NewConnectionService found in ServiceLocator; used as a waitFor
     * condition.
     */
    private static boolean connected() {
        return ServiceLocator.getInstance().getService(NewConnectionService.class).isAvailable();
    }

    private void login() {
        // onLogin is expected to answer with the fixed done text, after which waitFor polls until
        // the connection is available.
        assertEquals("Fluttermedia onLogin done", call("onLogin", args("uid", 1001, "session", "s-1001")).value);
        waitFor(FluttermediaPluginTest::connected);
    }

    private boolean otherDown(String type) {
        // Searches everything DartSide has received for a message on the other_down channel whose
        // third element's text contains type; m[0] holds the channel name.
        return app.received.stream().anyMatch(m -> m[0].equals("com.gdinke.buylive/other_down") && m[2].toString().contains(type));
    }

    /** Lets the app run for ms of its main-looper time (delayed posts fire), with the network in between. */
    private static void run(long ms) {
        // Advances in 50 ms slices, each a pause(5) followed by 50 ms of looper time, so run(200)
        // makes four slices. A value that is not a multiple of 50 rounds up, e.g. run(120) runs
        // three slices, 150 ms.
        for (long t = 0; t < ms; t += 50) {
            DartSide.pause(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static VideoManager engine(FlutterMediaView view) {
        // Reaches the VideoManager through the view's push frame view and its push stream manager;
        // the anchor test reads camera, beauty and sending state from it.
        return view.getPushStreamFrameView().mPushStreamManager.videoManager;
    }

    @Test
    public void environmentChoosesTheHostAKeyResolvesTo() {
        // Both hosts are set first. Environment 1 is expected to make MEDIA_LIVE_START_V2 resolve
        // against the test host, and setPublicEnv with 2 against the public host, with the same
        // path appended.
        ServiceInfoStorage.setTestHost("http://test.invalid");
        ServiceInfoStorage.setPublicHost("http://public.invalid");
        ServiceInfoService info = ServiceLocator.getInstance().get(ServiceInfoService.class);
        assertEquals("invokeMediaSDK done", call("invokeMediaSDK", args("environment", 1)).value);
        assertEquals("http://test.invalid/api/v2/media/live/start", info.getUrl("MEDIA_LIVE_START_V2"));
        assertEquals("done", call("setPublicEnv", args("environment", 2)).value);
        assertEquals("http://public.invalid/api/v2/media/live/start", info.getUrl("MEDIA_LIVE_START_V2"));
    }

    @Test
    public void loginLogoutAndTheSocketState() throws Exception {
        login();
        // The uid given to onLogin is expected in LiveCommonStorage.
        assertEquals(1001, LiveCommonStorage.getUserId());
        assertTrue(reply(call("socketIsAvailable", null)).getJSONObject("data").getBoolean("isAvailable"));
        // onLogin without a uid is expected to reply with an error.
        assertEquals("error", call("onLogin", args("session", "s")).kind);
        assertEquals("Fluttermedia onLogout done", call("onLogout", null).value);
        // After onLogout, waitFor polls until the connection drops; socketIsAvailable must then
        // report false.
        waitFor(() -> !connected());
        assertFalse(reply(call("socketIsAvailable", null)).getJSONObject("data").getBoolean("isAvailable"));
        // 5000000001 is above the int range and is expected to be stored intact as a long.
        call("onLogin", args("uid", 5000000001L, "session", "s"));
        assertEquals(5000000001L, LiveCommonStorage.getUserId());
        call("onLogout", null);
    }

    @Test
    public void fastStreamAndCallsWithMissingArguments() throws Exception {
        assertEquals("", reply(call("requestFastStream", args("pullUrlList", java.util.List.of("rtmp://pull.example/live/1")))).get("data"));
        // Each of these calls lacks an argument that the audience test passes. beginPreLive is
        // expected to be not implemented, and the room calls to fail with the code shown.
        assertEquals("notImplemented", call("beginPreLive", args("creator_id", 1001)).kind);
        assertEquals("forbidTalk", call("forbidTalk", args("room_id", "r1", "uid", 3003)).code);
        assertEquals("unForbidTalk", call("unForbidTalk", args("room_id", "r1", "op_id", 1001)).code);
        assertEquals("getForbidUsers", call("getForbidUsers", args()).code);
        assertEquals("LeaveRoom", call("audienceLeaveRoom", args("room_id", "r1", "uid", 1001)).code);
    }

    @Test
    public void anchorGoesLiveThroughThePlatformView() throws Exception {
        login();
        // The view is created with roomID -1, while the audience test passes the live's room.
        FlutterMediaView view = (FlutterMediaView) app.createView(VIEW, 1, args("roomID", -1));
        // startLive before beginPreLive is expected to fail with code startLive.
        assertEquals("startLive", call("startLive", args("creator_id", 1001)).code);
        assertFalse(reply(call("beginPreLive", args("creator_id", 1001, "share_addr_pre", "https://share.example/"))).getBoolean("isError"));
        // The full startLive reply is not checked. Two FIRST_KEEP_ALIVE_MS periods of looper time
        // then pass before the backend's live is inspected.
        call("startLive", args("title", "Evening", "liveType", "normal", "pubStat", 1, "landscape", 2, "creator_id", 1001));
        run(2 * VideoManager.FIRST_KEEP_ALIVE_MS);
        // The live is found by the prepare result's live id. Its room must match the room in both
        // the prepare and start results, and its status is expected to be 1 here and 2 after
        // stopLive.
        Lives.Live live = backend.state.lives.get(view.getPrepareLiveResult().live_id);
        assertEquals(live.room, view.getPrepareLiveResult().extra.getRoom_id());
        assertEquals(live.room, view.getStartLiveResult().room_id);
        assertEquals(1, live.status);
        waitFor(() -> live.heartbeats.containsKey(1001L));
        int facing = engine(view).getCameraFacing();
        assertEquals("", call("switchCamera", null).value);
        // The facing is expected to flip between 0 and 1, hence 1 - facing.
        assertEquals(1 - facing, engine(view).getCameraFacing());
        assertEquals("", call("setBeautyEnabled", args("isOn", true)).value);
        assertTrue(engine(view).isBeautyEnabled());
        // onBackground is expected to stop sending and onForeground to resume it.
        assertEquals("", call("onBackground", null).value);
        assertFalse(engine(view).isSending());
        assertEquals("", call("onForeground", null).value);
        assertTrue(engine(view).isSending());
        // After the backend sends live.c.afnpa, the loop runs up to 20 keep-alive periods until
        // the backend's push url changes. The engine must then be sending to the new url.
        LiveApi.notify(backend, live.id, "live.c.afnpa");
        String before = live.pushUrl;
        for (int i = 0; i < 20 && live.pushUrl.equals(before); i++) run(VideoManager.FIRST_KEEP_ALIVE_MS);
        assertEquals(live.pushUrl, engine(view).getSendingUrl());
        // stopLive's reply carries the live id under data.extra.live_id.
        JSONObject closed = reply(call("stopLive", args("creator_id", 1001)));
        assertEquals(live.id, closed.getJSONObject("data").getJSONObject("extra").getString("live_id"));
        assertEquals(2, live.status);
    }

    @Test
    public void audienceThroughThePlatformViewAndRoomCalls() throws Exception {
        login();
        // Creator 2001 opens a live on the backend, and a c.ram act for uid 1001 is made in its
        // room before the view exists.
        Lives.Live live = LiveApi.open(backend, 2001);
        RoomApi.act(backend, 2001, "c.ram", live.room, json("{\"op_type\":1,\"uid\":1001}"));
        FlutterMediaView view = (FlutterMediaView) app.createView(VIEW, 2, args("roomID", live.room));
        JSONObject joined = reply(call("beginJoinRoom", args("room_id", live.room, "uid", 1001, "creator_id", 2001)));
        assertEquals(live.id, joined.getJSONObject("data").getJSONObject("live_info").getString("live_id"));
        // The view's first child is expected to be a FetchStreamFrameView pulling from the live's
        // pull url.
        assertEquals(live.pullUrl, ((FetchStreamFrameView) ((android.view.ViewGroup) view.getView()).getChildAt(0)).mFetchStreamUrl);
        // Each backend-side action is expected to reach Dart on other_down; waitFor polls for a
        // substring of the message text.
        RoomApi.act(backend, 2001, "c.cf", live.room, json("{\"op_type\":1,\"uid\":1001}"));
        waitFor(() -> otherDown("forbid_talk_status"));
        LiveApi.asr(backend, live, 3);
        waitFor(() -> otherDown("anchor_action_status"));
        // User 3003 joins the room so that 1001's forbidTalk and unForbidTalk have a member to act
        // on; the backend room's forbidden map is checked after each call.
        RoomApi.act(backend, 3003, "c.jr", live.room, new JsonObject());
        Map<String, Object> op = args("room_id", live.room, "uid", 3003, "op_id", 1001);
        assertFalse(reply(call("forbidTalk", op)).getBoolean("isError"));
        assertTrue(backend.state.rooms.get(live.room).forbidden.containsKey(3003L));
        // The returned forbid list must include both uid 1001 and uid 3003.
        String forbidden = reply(call("getForbidUsers", args("room_id", live.room))).getJSONObject("data").getJSONArray("forbid_list").toString();
        assertTrue(forbidden, forbidden.contains("\"uid\":1001") && forbidden.contains("\"uid\":3003"));
        assertFalse(reply(call("unForbidTalk", op)).getBoolean("isError"));
        assertFalse(backend.state.rooms.get(live.room).forbidden.containsKey(3003L));
        // stopLive from this audience session is expected to reply with isError true, and with no
        // arguments to fail with code stopLive.
        assertTrue(reply(call("stopLive", args("creator_id", 1001))).getBoolean("isError"));
        assertEquals("stopLive", call("stopLive", null).code);
        // Leaving is expected to remove 1001 from the backend room's members.
        assertFalse(reply(call("audienceLeaveRoom", args("room_id", live.room, "uid", 1001, "creator_id", 2001))).getBoolean("isError"));
        assertFalse(backend.state.rooms.get(live.room).members.contains(1001L));
    }

    @Test
    public void smidReachesOtherDown() {
        Context context = RuntimeEnvironment.getApplication();
        // A smid is stored in the atom_sp preferences. The instance's context is then set to null
        // and init is called again.
        context.getSharedPreferences("atom_sp", Context.MODE_PRIVATE).edit().putString("smid", "stored-smid").commit();
        DeviceIdentity.getInstance().context = null;
        DeviceIdentity.getInstance().init(context);
        // DartSide.idle lets queued work run. The two substrings are checked separately, so they
        // may arrive in different other_down messages.
        DartSide.idle();
        assertTrue(otherDown("android_gain_smid") && otherDown("stored-smid"));
    }

    /**
     * Parses JSON text into a Gson JsonObject for the backend room calls.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
