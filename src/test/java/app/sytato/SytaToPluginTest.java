/*
 * Exercises the link-mic methods of the livesdk_plugin channel end to end; before each test a
 * local backend starts and the app logs in as 1001. App-side calls go through call(), which
 * requires a success reply with code 0. The other user's actions are JSON lines sent with
 * server(), and the resulting callbacks collect in app.received, where event() and seat() consume
 * them. The mic field is the backend's own record for the live, so its seat, application and
 * invitation tables are asserted directly.
 */
package app.sytato;

import static live.flutter.plugin.LiveSdkPluginTest.args;
import static live.flutter.plugin.LiveSdkPluginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.kit.base.service.ServiceLocator;
import backend.Backend;
import backend.LinkMicApi;
import backend.LinkMics;
import backend.LiveApi;
import backend.Lives;
import com.maila.buylive.DartSide;
import com.maila.buylive.LocalBackend;
import com.maila.buylive.MainActivity;
import com.maila.buylive.R;
import com.obronix.common.newconnection.api.NewConnectionService;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The link-mic calls on livesdk_plugin through MainActivity's engine (anchor and audience), a second user acting through the backend. */
@RunWith(RobolectricTestRunner.class)
public class SytaToPluginTest {
    private final DartSide app = new DartSide();
    private Backend backend;
    private LinkMics.Live mic;
    private String liveId;

    @Before
    public void start() throws Exception {
        backend = LocalBackend.start();
        app.launch();
        app.click(R.id.dialog_private_confirm_btn);
        app.startMain();
        app.call("fluttermedia", "onLogin", args("uid", 1001, "session", "s-1001"));
        // Blocks until the connection service reports available, so no test acts before the login
        // has connected.
        waitFor(() -> ServiceLocator.getInstance().getService(NewConnectionService.class).isAvailable());
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Map<?, ?> call(String method, Object... kv) {
        Map<String, Object> a = args(kv);
        // live_id is added to every call from the field, which stays null until anchorStarts or a
        // test sets it, so that must happen first.
        a.put("live_id", liveId);
        DartSide.Reply reply = app.call("livesdk_plugin", method, a);
        // The method name and the reply's message or value go into the assertion text, so a failed
        // call says which call failed and why.
        assertEquals(method + " " + reply.message, "success", reply.kind);
        assertEquals(method + " " + reply.value, 0, ((Map<?, ?>) reply.value).get("code"));
        return (Map<?, ?>) reply.value;
    }

    private String server(long as, String action, String more) {
        // liveId is spliced in unquoted, so live is a JSON number, and more must start with a
        // comma: ",\"slot\":1" yields {"as":2002,"action":"apply","live":<id>,"slot":1}.
        return LinkMicApi.serverLine(backend, "{\"as\":" + as + ",\"action\":\"" + action + "\",\"live\":" + liveId + more + "}");
    }

    /** Waits for the event and gives the arguments it last came with. */
    private Map<?, ?> event(String method) {
        waitFor(() -> app.received.stream().anyMatch(m -> m[1].equals(method)));
        Object[] last = null;
        // Keeps the last match, so when the event arrived more than once the newest arguments are
        // returned.
        for (Object[] m : app.received) if (m[1].equals(method)) last = m;
        // Every queued copy is dropped, so a later event() for the same method waits for a fresh
        // arrival instead of returning a stale one.
        app.received.removeIf(m -> m[1].equals(method));
        return (Map<?, ?>) last[2];
    }

    /** Waits for registerSeatsChangedMessageCallback of the slot with the type (1 pull, 3 push, 4 gone). */
    private void seat(int slot, int type) {
        waitFor(() -> app.received.stream().anyMatch(m -> m[1].equals("registerSeatsChangedMessageCallback")
                && ((Map<?, ?>) m[2]).get("slot_id").equals(slot) && ((Map<?, ?>) m[2]).get("type").equals(type)));
    }

    private void anchorStarts() throws Exception {
        // prepareLive returns its data as a JSON string; the live_id parsed from it is stored
        // before the next call so that call() can attach it.
        liveId = new JSONObject((String) call("prepareLive", "create_id", 1001, "width", 360.0, "height", 640.0, "live_type", "normal",
                "share_addr_pre", "https://share.example/").get("data")).getString("live_id");
        // The backend record is opened with 4 slots in the live's room, matching slots 0-3 handed
        // to startLive.
        mic = backend.state.linkMics.open(Long.parseLong(liveId), 1001, backend.state.lives.get(liveId).room, 4);
        call("startLive", "live_type", "normal", "push_url", "", "width", 360.0, "height", 640.0, "pub_stat", 1, "landscape", 0,
                "create_id", 1001, "slots", List.of(0, 1, 2, 3));
    }

    @Test
    public void anchorAnswersAppliesInvitesKicksAndLists() throws Exception {
        anchorStarts();
        assertTrue(server(2002, "apply", ",\"slot\":1").startsWith("ok"));
        assertTrue(event("registerJoinAnchorMessageCallback").toString().contains("2002"));
        call("acceptJoinAnchor", "slot_id", 1, "link_uid", 2002);
        assertEquals(Long.valueOf(2002), mic.seats.get(1));
        seat(1, 1);
        server(3003, "apply", ",\"slot\":2");
        assertTrue(call("queryApplyList", "page_size", 10, "page_token", "", "slot_ids", "").toString().contains("3003"));
        call("rejectJoinAnchor", "slot_id", 2, "link_uid", 3003);
        assertTrue(mic.applications.isEmpty());
        // The first invitation to 4004 is rejected and the same slot is then offered again and
        // accepted, so both answer callbacks are seen.
        call("inviteJoinAnchor", "slot_id", 3, "invitee_id", 4004, "source", "list");
        server(4004, "reject", ",\"slot\":3");
        event("registerAudienceRejectMessageCallback");
        call("inviteJoinAnchor", "slot_id", 3, "invitee_id", 4004, "source", "list");
        server(4004, "accept", ",\"slot\":3");
        event("registerAudienceAcceptMessageCallback");
        assertTrue(call("fetchJoinAnchorList", "with_anchor", 1).toString().contains("4004"));
        call("kickOutLink", "slot_id", 1, "uid", 2002);
        assertFalse(mic.seats.containsKey(1));
        // Sent without slot_id and outside call(), because the expected reply is the error code
        // flutterJavaError rather than success.
        assertEquals("flutterJavaError", app.call("livesdk_plugin", "inviteJoinAnchor", args("live_id", liveId, "invitee_id", 4004)).code);
    }

    @Test
    public void audienceAppliesQuitsJoinsAndAnswersInvitations() throws Exception {
        Lives.Live live = LiveApi.open(backend, 2001);
        liveId = live.id;
        mic = backend.state.linkMics.open(Long.parseLong(liveId), 2001, live.room, 4);
        call("audienceJoinRoom", "uid", 1001, "create_id", 2001, "room_id", live.room, "first", 1, "obj_id", "", "pull_url", "",
                "width", 360.0, "height", 640.0, "slots", List.of(0, 1, 2, 3));
        call("requestJoinAnchor", "slot_id", 1);
        assertEquals(Integer.valueOf(1), mic.applications.get(1001L));
        // The anchor 2001 allows 1001's application, after which the seat callback for slot 1 with
        // type 3 is awaited.
        server(2001, "allow", ",\"slot\":1,\"user\":1001");
        event("registerAnchorAcceptMessageCallback");
        seat(1, 3);
        call("quitJoinAnchor", "slot_id", 1);
        assertFalse(mic.seats.containsKey(1));
        seat(1, -1);
        call("requestJoinAnchor", "slot_id", 2);
        server(2001, "refuse", ",\"slot\":2,\"user\":1001");
        event("registerAnchorRejectMessageCallback");
        server(2001, "invite", ",\"slot\":3,\"user\":1001,\"source\":\"list\"");
        assertTrue(event("registerJoinAnchorInvitationMessageCallback").toString().contains("2001"));
        call("acceptJoinAnchorInvitation", "slot_id", 3);
        assertEquals(Long.valueOf(1001), mic.seats.get(3));
        server(2001, "kick", ",\"slot\":3,\"user\":1001");
        event("registerKickoutCallback");
        server(2001, "invite", ",\"slot\":2,\"user\":1001");
        event("registerJoinAnchorInvitationMessageCallback");
        // Rejecting names the inviter 2001 and leaves the backend with no invitations.
        call("rejectJoinAnchorInvitation", "slot_id", 2, "invitee_id", 2001);
        assertTrue(mic.invitations.isEmpty());
        call("joinAnchor", "slot_id", 1);
        assertEquals(Long.valueOf(1001), mic.seats.get(1));
    }

    @Test
    public void audienceGetsInvitationsAfterTheScreenIsReopened() throws Exception {
        android.content.Intent i = app.main.get().getIntent();
        // The main activity is torn down and rebuilt from its own intent, as when the screen is
        // reopened.
        app.main.pause().stop().destroy();
        app.main = Robolectric.buildActivity(MainActivity.class, i).setup();
        DartExecutor d = app.engine().getDartExecutor();
        // The rebuilt activity has its own engine, so app is reattached as its Dart listener and
        // each event channel is listened to again; only then do pushes reach app.received.
        d.setDartListener(app);
        for (String c : d.eventChannels()) d.listen(c);
        Lives.Live live = LiveApi.open(backend, 2001);
        liveId = live.id;
        mic = backend.state.linkMics.open(Long.parseLong(liveId), 2001, live.room, 4);
        call("audienceJoinRoom", "uid", 1001, "create_id", 2001, "room_id", live.room, "first", 1, "obj_id", "", "pull_url", "",
                "width", 360.0, "height", 640.0, "slots", List.of(0, 1, 2, 3));
        server(2001, "invite", ",\"slot\":3,\"user\":1001,\"source\":\"list\"");
        assertTrue(event("registerJoinAnchorInvitationMessageCallback").toString().contains("2001"));
    }
}
