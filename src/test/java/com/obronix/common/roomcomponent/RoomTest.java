/*
 * Runs the room services end to end against a local backend, and each test starts with the user
 * already logged in and online. Requests go out through RoomService and RoomManagementService.
 * Every reply, error or pushed item lands in a Got, whose next() waits for the oldest entry and
 * removes it, so tests read results in arrival order. Backend helpers open rooms and act as other
 * users to produce pushes. tearDown leaves any room that RoomConnSendManager still records before
 * logging out, so room state never carries into the next test.
 */
package com.obronix.common.roomcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.kit.base.service.ServiceLocator;
import app.room.heartbeat.RoomHeartBeat;
import app.sytato.router2.RoomMessageListener;
import backend.Backend;
import backend.RoomApi;
import backend.Rooms;
import backend.SocketServer;
import com.google.gson.JsonObject;
import com.maila.buylive.DartSide;
import com.maila.buylive.LocalBackend;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.livesdkcomponent.live.LiveRoomDataSource;
import com.obronix.common.newconnection.api.NewConnectionService;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.api.entity.AdministratorLists;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkConnEntity;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkResultEntity;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.roomcomponent.api.entity.KickOutConnEntity;
import com.obronix.common.roomcomponent.api.entity.KickOutResultEntity;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsConnEntity;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsResultEntity;
import com.obronix.common.roomcomponent.api.listener.AdministratorsListener;
import com.obronix.common.roomcomponent.api.listener.ForbidConnListener;
import com.obronix.common.roomcomponent.api.listener.ForbidTalkResultListener;
import com.obronix.common.roomcomponent.api.listener.ForbidUserListsListener;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;
import com.obronix.common.roomcomponent.api.listener.KickOutConnListener;
import com.obronix.common.roomcomponent.api.listener.KickOutResultListener;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsConnListener;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsResultListener;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import room.message.RoomConnSendManager;

/** Room services through the app's start: enter/leave, heartbeat, management calls, lists, pushed events, room filter, errors. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class RoomTest {
    private static final long UID = 1001;
    private Backend backend;

    // These concrete subclasses give the list calls a class whose element type is fixed to
    // JsonObject, and the tests read fields from those entries.
    public static class Admins extends AdministratorLists<JsonObject> { }

    public static class Forbidden extends ForbidUserLists<JsonObject> { }

    /** Every listener and callback the services take; keeps what arrives in order. */
    static final class Got implements RoomCallback, LiveRoomMsgListener, ForbidTalkResultListener, KickOutResultListener,
            SetUpAdministratorsResultListener, AdministratorsListener, ForbidUserListsListener, GetAllRoomInfoListener,
            KickOutConnListener, ForbidConnListener, SetUpAdministratorsConnListener {
        /**
         * The list is copy-on-write so callbacks can add entries while the test thread reads and
         * removes them.
         */
        final List<Object> items = new CopyOnWriteArrayList<>();
        @Override public void onNewData(Object data) { items.add(data); }
        @Override public void onError(NvwaError error) { items.add(error); }
        /**
         * Connection listeners report a flag along with their entity; the pair is kept as a
         * two-element array {forMe, data} that tests read as [0] and [1].
         */
        @Override public void onNewData(boolean forMe, Object data) { items.add(new Object[] {forMe, data}); }
        @Override public void onSuccess(JSONObject reply) { items.add(reply); }
        /**
         * A failure becomes an NvwaError carrying the cause's text, so tests see one error type
         * whichever callback failed.
         */
        @Override public void onFail(int code, Throwable cause) { items.add(new NvwaError(code, String.valueOf(cause))); }
        @Override public void onHandleMessage(String room, MsgItemResEntity item) { items.add(item); }
        @Override public void onHandleRoomDestroy(String room) { }

        <T> T next() {
            await("a result", () -> !items.isEmpty());
            return (T) items.remove(0);
        }
    }

    private static RoomService rooms() {
        return ServiceLocator.getInstance().getService(RoomService.class);
    }

    private static RoomManagementService management() {
        return ServiceLocator.getInstance().getService(RoomManagementService.class);
    }

    private static NvwaCommonService common() {
        return ServiceLocator.getInstance().getService(NvwaCommonService.class);
    }

    private static void await(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); ) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            DartSide.pause(10);
            DartSide.idle();
        }
    }

    // Enters the room as UID and returns the first thing the callback receives, normally the JSON
    // reply; for an unknown room that reply carries the error in b.err.
    private JSONObject join(String room) {
        Got got = new Got();
        rooms().joinRoom(new ConnMessageEntity.EnterRoomEntity(UID, 0, room, 1, "", true), got);
        return got.next();
    }

    // Hands a fresh Got to the service call and waits for its first result, typed by the caller,
    // whether that is a success entity or an NvwaError.
    private static <T> T call(java.util.function.Consumer<Got> call) {
        Got got = new Got();
        call.accept(got);
        return got.next();
    }

    private static ConnMessageEntity.ForbidParamEntity forbid(long uid) {
        return new ConnMessageEntity.ForbidParamEntity<>(uid, UID, "r1");
    }

    @Before
    public void setUp() throws Exception {
        common().logout();
        backend = LocalBackend.start();
        common().onLogin(UID, "session-1");
        // Every test starts logged in with the connection available, so room calls never race the
        // connection setup.
        await("online", () -> backend.state.isOnline(UID) && ServiceLocator.getInstance().getService(NewConnectionService.class).isAvailable());
    }

    @After
    public void tearDown() {
        // An empty roomId means no room is still entered; otherwise the room is left before
        // logout, so the next test starts outside any room.
        if (!RoomConnSendManager.getInstance().roomId.isEmpty()) {
            rooms().leaveRoom(new ConnMessageEntity.LeaveRoomEntity(UID, 0, RoomConnSendManager.getInstance().roomId), null);
        }
        common().logout();
        backend.stop();
    }

    @Test
    public void enterStartsTheHeartbeatAtTheServersIntervalAndLeaveEnds() throws Exception {
        Rooms.Room room = backend.state.rooms.open("r1", 2001);
        room.heartbeat = 2;
        JSONObject reply = join("r1");
        assertEquals(0, reply.getJSONObject("b").getInt("err"));
        assertTrue(room.members.contains(UID));
        assertEquals(2, RoomHeartBeat.interval);
        await("first room heartbeat", () -> room.heartbeats.getOrDefault(UID, 0) == 1);
        // With a 2-second interval and the first beat sent at entry, advancing the main looper
        // 1900 ms and pausing 200 ms must leave the count at 1; another 100 ms reaches the 2000 ms
        // mark, and the second beat follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        DartSide.pause(200);
        assertEquals(1, (int) room.heartbeats.get(UID));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await("second room heartbeat", () -> room.heartbeats.get(UID) == 2);
        // A room config change on the server must reach the client without re-entering the room;
        // the new interval of 7 replaces 2.
        RoomApi.setHeartbeat(backend, "r1", 7);
        await("room config applied", () -> RoomHeartBeat.interval == 7);
        rooms().leaveRoom(new ConnMessageEntity.LeaveRoomEntity(UID, 0, "r1"), null);
        await("left", () -> room.members.isEmpty());
        assertTrue(RoomConnSendManager.getInstance().heartbeat.stopped);
    }

    @Test
    public void forbidAndAdminCallsShowInTheHttpLists() {
        // The room is opened with UID as its creator, which the forbid and admin calls below rely
        // on; in the error test, a room opened by 2001 makes forbidTalk fail with NOT_ALLOWED.
        backend.state.rooms.open("r1", UID);
        join("r1");
        assertTrue(RoomTest.<Object>call(g -> management().forbidTalk(forbid(3003), ForbidTalkResultEntity.class, g)) instanceof ForbidTalkResultEntity);
        Forbidden forbidden = call(g -> management().getForbidUsers("r1", Forbidden.class, g));
        assertEquals(3003, forbidden.forbidList.get(0).get("uid").getAsLong());
        call(g -> management().unForbidTalk(forbid(3003), ForbidTalkResultEntity.class, g));
        // After unForbidTalk the list must be empty, which shows that the earlier entry came from
        // forbidTalk and not from setup.
        assertTrue(RoomTest.<Forbidden>call(g -> management().getForbidUsers("r1", Forbidden.class, g)).forbidList.isEmpty());

        ConnMessageEntity.SetUpAdministratorParamEntity admin = new ConnMessageEntity.SetUpAdministratorParamEntity<>(3003, UID, "r1");
        assertTrue(RoomTest.<Object>call(g -> management().setUpAdministrator(admin, SetUpAdministratorsResultEntity.class, g)) instanceof SetUpAdministratorsResultEntity);
        Admins admins = call(g -> management().getAdministrators("r1", Admins.class, g));
        assertEquals(3003, admins.administratorList.get(0).get("uid").getAsLong());
        call(g -> management().cancelAdministrator(admin, SetUpAdministratorsResultEntity.class, g));
        assertTrue(RoomTest.<Admins>call(g -> management().getAdministrators("r1", Admins.class, g)).administratorList.isEmpty());
    }

    @Test
    public void kickOutKeepsTheUserOutUntilUnKickOutAndRoomInfoNamesTheCreator() {
        Rooms.Room room = backend.state.rooms.open("r1", UID);
        join("r1");
        // RoomApi.act sends an event as another user; c.jr puts 3003 in the room so there is
        // someone to kick.
        RoomApi.act(backend, 3003, "c.jr", "r1", new JsonObject());
        ConnMessageEntity.KickOutParamEntity kick = new ConnMessageEntity.KickOutParamEntity<>(3003, UID, "r1");
        assertTrue(RoomTest.<Object>call(g -> management().kickOut(kick, KickOutResultEntity.class, g)) instanceof KickOutResultEntity);
        assertFalse(room.members.contains(3003L));
        // A kicked user's re-entry is refused with RoomApi.KICKED until unKickOut, after which the
        // same request returns err 0.
        assertEquals(RoomApi.KICKED, RoomApi.act(backend, 3003, "c.jr", "r1", new JsonObject()).get("err").getAsInt());
        call(g -> management().unKickOut(kick, KickOutResultEntity.class, g));
        assertEquals(0, RoomApi.act(backend, 3003, "c.jr", "r1", new JsonObject()).get("err").getAsInt());

        // Room info is fetched for r1; its creator must be UID because the room was opened with
        // UID above.
        LiveRoomEntity info = call(g -> management().fetchRoomInfo(new GetRoomAllInfoParam<>(UID, UID, "r1"), LiveRoomEntity.class, g));
        assertEquals("r1", info.roomInfo.roomId);
        assertEquals(UID, info.roomInfo.createUid);
    }

    @Test
    public void anotherUsersActionsReachTheRegisteredListeners() {
        backend.state.rooms.open("r1", 2001);
        join("r1");
        Got audiences = new Got();
        Got kicks = new Got();
        Got forbids = new Got();
        Got admins = new Got();
        rooms().registerRoomConnection(audiences);
        management().registerKickOutConnListener(kicks);
        management().registerForbidTalkConnListener(forbids);
        management().registerAdministratorsConnListener(admins);

        RoomApi.act(backend, 3003, "c.jr", "r1", new JsonObject());
        MsgItemResEntity count = audiences.next();
        assertEquals("cr.c.rac", count.type);
        // The count reaches 2 once 3003 has joined UID in the room.
        assertEquals(2, count.body.getAsJsonObject().get("count").getAsInt());

        // opOn builds a body with op_type 1 and the target uid; 2001 acts on UID for the admin
        // event and on 3003 for the forbid event.
        RoomApi.act(backend, 2001, "c.ram", "r1", opOn(UID));
        Object[] admin = admins.next();
        // The first element is the forMe flag: it is true here because the event targets UID, and
        // false for the forbid below, which targets 3003.
        assertEquals(true, admin[0]);
        assertEquals(UID, ((SetUpAdministratorsConnEntity) admin[1]).uid);
        RoomApi.act(backend, 2001, "c.cf", "r1", opOn(3003));
        Object[] forbid = forbids.next();
        assertEquals(false, forbid[0]);
        assertEquals(3003, ((ForbidTalkConnEntity) forbid[1]).uid);
        RoomApi.act(backend, 2001, "c.kick", "r1", opOn(UID));
        Object[] kick = kicks.next();
        assertEquals(true, kick[0]);
        assertEquals("You were kicked out", ((KickOutConnEntity) kick[1]).message.context);
    }

    @Test
    public void messageCenterDropsAPushForAnotherRoom() {
        backend.state.rooms.open("r1", 2001);
        join("r1");
        Got got = new Got();
        rooms().registerRoomConnection(got);
        // The r9 push is sent first; if the message centre let it through, next() would return
        // t.other and the assertion below would fail.
        backend.socket.pushToUser(UID, SocketServer.message("r9", "t.other", new JsonObject()));
        backend.socket.pushToUser(UID, SocketServer.message("r1", "t.mine", new JsonObject()));
        assertEquals("t.mine", ((MsgItemResEntity) got.next()).type);
        // Nothing else may be queued, which shows the r9 item was dropped rather than delivered.
        assertTrue(got.items.isEmpty());
    }

    @Test
    public void aOneShotListenerWaitsForItsOwnType() {
        backend.state.rooms.open("r1", 2001);
        join("r1");
        List<String> once = new CopyOnWriteArrayList<>();
        // The data source's listener fires once for its own type, c.flri here; the t.other push
        // sent before it must not use it up.
        new LiveRoomDataSource().setListener(new RoomMessageListener.MessageSink() {
            @Override public void onRoomDestroy() { }
            @Override public void onNewConnectionMsg(String msg) { once.add(msg); }
        });
        Got after = new Got();
        rooms().registerRoomConnection(after);
        backend.socket.pushToUser(UID, SocketServer.message("r1", "t.other", new JsonObject()));
        backend.socket.pushToUser(UID, SocketServer.message("r1", "c.flri", new JsonObject()));
        await("the awaited message", () -> once.size() == 1);
        // The general room listener still sees both pushes in order, so the one-shot listener took
        // no item away from it.
        assertEquals("t.other", ((MsgItemResEntity) after.next()).type);
        assertEquals("c.flri", ((MsgItemResEntity) after.next()).type);
    }

    @Test
    public void unknownRoomAndNotAllowedAreErrors() {
        // Joining an unknown room yields a JSON reply with RoomApi.UNKNOWN_ROOM in b.err, not an
        // NvwaError.
        assertEquals(RoomApi.UNKNOWN_ROOM, join("nope").optJSONObject("b").optInt("err"));
        backend.state.rooms.open("r1", 2001);
        join("r1");
        // Room r1 was opened by 2001, so UID's forbidTalk is refused with NOT_ALLOWED, which
        // arrives as an NvwaError.
        NvwaError error = call(g -> management().forbidTalk(forbid(3003), ForbidTalkResultEntity.class, g));
        assertEquals(RoomApi.NOT_ALLOWED, error.errorCode);
        error = call(g -> management().fetchRoomInfo(new GetRoomAllInfoParam<>(UID, 0, "nope"), LiveRoomEntity.class, g));
        assertEquals(RoomApi.UNKNOWN_ROOM, error.errorCode);
        error = call(g -> management().getAdministrators("nope", Admins.class, g));
        assertEquals(RoomApi.UNKNOWN_ROOM, error.errorCode);
    }

    private static JsonObject opOn(long uid) {
        JsonObject bd = new JsonObject();
        bd.addProperty("op_type", 1);
        bd.addProperty("uid", uid);
        return bd;
    }
}
