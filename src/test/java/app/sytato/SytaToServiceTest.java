/*
 * Runs the link-mic requests and push listeners of SytaToSdkService, found through ServiceLocator,
 * against a local backend with ME logged in. Each DataListener appends its result or error to got,
 * and next() takes these in arrival order. The other user's actions are JSON lines sent with
 * server(), and the backend's LinkMics.Live record is asserted directly. Rx io work goes through a
 * counting scheduler, so settle() can wait until all queued work and main-looper deliveries are
 * done; tests settle after registering listeners and before the backend pushes.
 */
package app.sytato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.kit.base.service.ServiceLocator;
import app.sytato.listener.DataListener;
import backend.Backend;
import backend.LinkMicApi;
import backend.LinkMics;
import com.maila.buylive.DartSide;
import com.maila.buylive.LocalBackend;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.newconnection.api.NewConnectionService;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.sytato.entity.*;
import com.obronix.common.sytato.entity.anchor.*;
import com.obronix.common.sytato.entity.audience.NWRequestJoinAnchorEntity;
import com.obronix.common.sytato.entity.audience.NWRequestJoinAnchorRequest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The link-mic jobs through SytaToSdkService (from the app's start) against the backend stand-in; pushes come from a second user's actions. */
@RunWith(RobolectricTestRunner.class)
public class SytaToServiceTest {
    /**
     * ME is the logged-in user; OTHER is the anchor or the second user depending on what bind() is
     * given; LIVE is the live id, whose string form is also the room.
     */
    private static final long ME = 1001, OTHER = 2002, LIVE = 7001;
    private Backend backend;
    private LinkMics.Live live;
    /**
     * Holds every result or NvwaError the listeners receive, in arrival order; next() consumes
     * from the head, so a test must take them in the order they come.
     */
    private final List<Object> got = new CopyOnWriteArrayList<>();
    /**
     * Holds each stream view change as "slot:type", e.g. "1:3"; tests only check membership, so
     * order and repeats do not matter.
     */
    private final List<String> streamEvents = new CopyOnWriteArrayList<>();
    /** The engine's io work (binds, registrations, requests) runs here, counted, so a test can wait for it. */
    private static final AtomicInteger ioJobs = new AtomicInteger();
    /**
     * A cached pool adds threads as needed, so a job that blocks does not hold up jobs queued
     * after it.
     */
    private static final ExecutorService ioPool = Executors.newCachedThreadPool();
    /**
     * Schedulers.from wraps this executor. The count rises before a job reaches the pool and falls
     * in finally, so it is zero only once every job submitted so far has ended, including one that
     * threw.
     */
    private static final Scheduler io = Schedulers.from(job -> {
        ioJobs.incrementAndGet();
        ioPool.execute(() -> { try { job.run(); } finally { ioJobs.decrementAndGet(); } });
    });

    private static SytaToSdkService svc() {
        return ServiceLocator.getInstance().getService(SytaToSdkService.class);
    }

    private static NvwaCommonService common() {
        return ServiceLocator.getInstance().getService(NvwaCommonService.class);
    }

    private static NewConnectionService conn() {
        return ServiceLocator.getInstance().getService(NewConnectionService.class);
    }

    private static void await(String what, BooleanSupplier done) {
        // Polls until done, pausing and idling DartSide between checks so posted work can run, and
        // fails with the label after 10 seconds.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); ) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            DartSide.pause(10);
            DartSide.idle();
        }
    }

    /** Waits until the io work queued so far is done and its results delivered, as before a user's next action. */
    private static void settle() {
        // Both conditions are checked together and repeatedly, because an io job can post to the
        // main looper and a main-looper task can queue io work; idle() also runs inside the check.
        await("io work done", () -> { DartSide.idle(); return ioJobs.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle(); });
    }

    /** The next result or error a listener got (an error fails unless an NvwaError is asked for). */
    @SuppressWarnings("unchecked")
    private <T> T next(Class<T> type) {
        await(type.getSimpleName(), () -> !got.isEmpty());
        // Takes the head whatever its type, so results must be consumed in the order they arrive.
        Object o = got.remove(0);
        // An error where a result is expected fails at once, with its code and message.
        if (o instanceof NvwaError && type != NvwaError.class) {
            throw new AssertionError("error " + ((NvwaError) o).errorCode + ": " + ((NvwaError) o).errorMessage);
        }
        return (T) o;
    }

    private String server(long as, String action, String more) {
        // LIVE is inserted as a JSON number and more must start with a comma: server(OTHER,
        // "apply", ",\"slot\":1") sends {"as":2002,"action":"apply","live":7001,"slot":1}.
        return LinkMicApi.serverLine(backend, "{\"as\":" + as + ",\"action\":\"" + action + "\",\"live\":" + LIVE + more + "}");
    }

    /** Opens the live (anchor as given, slots 0-3) and binds the app to it with the slots given, pull and push events recorded. */
    private void bind(long anchor, List<Integer> slots) {
        // The backend record gets four slots, with String.valueOf(LIVE) as its room, which is the
        // same string the app binds to below.
        live = backend.state.linkMics.open(LIVE, anchor, String.valueOf(LIVE), 4);
        // Registered before binding, so stream events caused by the bind itself are recorded as
        // well.
        svc().registerStreamViewChangeEventForFlutter((url, slot, type, info) -> streamEvents.add(slot + ":" + type));
        svc().bindRoomForFlutter(String.valueOf(LIVE), slots, null, (List<StreamInfosEntity>) null, null);
        // Waits for the bind's io work, so the room is bound before a test's first request or
        // push.
        settle();
    }

    @Before
    public void setUp() throws Exception {
        // Every Schedulers.io() use now resolves to the counting scheduler; it is set first so
        // that the login and connection work below is counted too.
        RxJavaHooks.setOnIOScheduler(s -> io);
        // No room entered here: seat updates go with the pushed seats, without c.flri.
        LiveCommonStorage.setCreatorId(0);
        LiveCommonStorage.setRoomId("");
        // Clears any session left from an earlier test before the backend starts and ME logs in.
        common().logout();
        backend = LocalBackend.start();
        common().onLogin(ME, "session-1");
        // Requests need both sides up: the backend must see ME online, and the connection service
        // must report available.
        await("online", () -> backend.state.isOnline(ME) && conn().isAvailable());
    }

    @After
    public void tearDown() {
        // Unbinding and settling come before the hook is reset, so the unbind's io work is still
        // counted and finishes before logout and backend stop.
        svc().unBindRoom();
        settle();
        RxJavaHooks.setOnIOScheduler(null);
        common().logout();
        backend.stop();
    }

    @Test
    public void anchorAcceptsRejectsInvitesKicksAndFetches() {
        bind(ME, List.of(0, 1, 2, 3));
        svc().registerReceiveJoinAnchorEvent(new DataListener<NWReceiveJoinAnchorMessageEntity>() {
            public void onNewData(NWReceiveJoinAnchorMessageEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        // Lets the listener registration finish before the backend is told to push the
        // application.
        settle();
        assertEquals("ok {}", server(OTHER, "apply", ",\"slot\":1"));
        NWReceiveJoinAnchorMessageEntity applied = next(NWReceiveJoinAnchorMessageEntity.class);
        assertEquals(1, applied.slot_id);
        assertEquals(OTHER, applied.uid);

        NWAgreeRequestJoinAnchorRequest allow = new NWAgreeRequestJoinAnchorRequest();
        allow.slot_id = 1;
        allow.link_uid = OTHER;
        svc().agreeRequestJoinAnchor(allow, new DataListener<NWAgreeRequestJoinAnchorEntity>() {
            public void onNewData(NWAgreeRequestJoinAnchorEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        // The agree result is only consumed; the real check is the backend's seat table, where
        // slot 1 now holds OTHER.
        next(NWAgreeRequestJoinAnchorEntity.class);
        assertEquals(Long.valueOf(OTHER), live.seats.get(1));

        server(3003, "apply", ",\"slot\":2");
        next(NWReceiveJoinAnchorMessageEntity.class);
        NWRejectRequestJoinAnchorRequest refuse = new NWRejectRequestJoinAnchorRequest();
        refuse.slot_id = 2;
        refuse.link_uid = 3003;
        svc().rejectRequestJoinAnchor(refuse, new DataListener<NWRejectRequestJoinAnchorEntity>() {
            public void onNewData(NWRejectRequestJoinAnchorEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        next(NWRejectRequestJoinAnchorEntity.class);
        assertTrue(live.applications.isEmpty());

        NWInviteJoinAnchorRequest invite = new NWInviteJoinAnchorRequest();
        invite.slot_id = 3;
        invite.invitee_uid = 4004;
        invite.source = "list";
        svc().inviteJoinAnchor(invite, new DataListener<NWInviteJoinAnchorEntity>() {
            public void onNewData(NWInviteJoinAnchorEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        next(NWInviteJoinAnchorEntity.class);
        // Invitations map invitee uid to slot, so 4004 maps to 3.
        assertEquals(Integer.valueOf(3), live.invitations.get(4004L));

        NWKickOutJoinAnchorRequest kick = new NWKickOutJoinAnchorRequest();
        kick.slot_id = 1;
        kick.link_uid = OTHER;
        svc().kickOutJoinAnchor(kick, new DataListener<NWKickOutJoinAnchorEntity>() {
            public void onNewData(NWKickOutJoinAnchorEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        next(NWKickOutJoinAnchorEntity.class);
        assertFalse(live.seats.containsKey(1));

        // 4004 accepts its slot-3 invitation. OTHER was kicked from slot 1, so the fetch below
        // expects two entries, with 4004 second.
        server(4004, "accept", ",\"slot\":3");
        NWFetchJoinAnchorListRequest list = new NWFetchJoinAnchorListRequest();
        list.with_anchor = 1;
        svc().fetchJoinAnchorList(list, new DataListener<NWFetchJoinAnchorListEntity>() {
            public void onNewData(NWFetchJoinAnchorListEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        NWFetchJoinAnchorListEntity infos = next(NWFetchJoinAnchorListEntity.class);
        assertEquals(2, infos.list.size());
        assertEquals(4004, ((StreamInfosEntity) infos.list.get(1)).uid);
    }

    @Test
    public void anchorQueriesTheApplyListPageByPage() {
        bind(ME, List.of(0, 1, 2, 3));
        server(OTHER, "apply", ",\"slot\":1");
        server(3003, "apply", ",\"slot\":2");
        NWQueryApplyListRequest query = new NWQueryApplyListRequest();
        // page_size is a string; with "1", the two applications come one per page.
        query.page_size = "1";
        DataListener<NWQueryApplyListEntity> listener = new DataListener<NWQueryApplyListEntity>() {
            public void onNewData(NWQueryApplyListEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } };
        svc().queryApplyList(query, listener);
        NWQueryApplyListEntity page = next(NWQueryApplyListEntity.class);
        // count is the total number of applications, 2, not the page size; OTHER applied first, so
        // it heads page one.
        assertEquals(2, page.count);
        assertTrue(page.has_more);
        assertEquals(OTHER, ((NWQueryApplyEntity) page.apply_list.get(0)).uid);
        // The token from page one is passed back in the same request object to fetch page two.
        query.page_token = page.page_token;
        svc().queryApplyList(query, listener);
        page = next(NWQueryApplyListEntity.class);
        assertFalse(page.has_more);
        assertEquals(3003, ((NWQueryApplyEntity) page.apply_list.get(0)).uid);
    }

    @Test
    public void anchorHearsInvitationAnswersAndSeatChanges() {
        bind(ME, List.of(0, 1, 2, 3));
        conn().subscribe(String.valueOf(LIVE));
        // Waits until the backend lists ME as a subscriber of the live's topic before any push is
        // triggered.
        await("subscribed", () -> backend.state.subscribers(String.valueOf(LIVE)).contains(ME));
        svc().registerReceiveAudienceAgreeEvent(new DataListener<NWReceiveAudienceAgreeMessageEntity>() {
            public void onNewData(NWReceiveAudienceAgreeMessageEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        svc().registerReceiveAudienceRejectEvent(new DataListener<NWReceiveAudienceRejectMessageEntity>() {
            public void onNewData(NWReceiveAudienceRejectMessageEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        svc().registerReceiveAnchorSeatsChangeEvent(new DataListener<NWAnchorSeatMessageEntity>() {
            public void onNewData(NWAnchorSeatMessageEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        settle();
        // As anchor, ME invites OTHER to slot 1 and 3003 to slot 2; only OTHER answers at first.
        server(ME, "invite", ",\"slot\":1,\"user\":" + OTHER);
        server(ME, "invite", ",\"slot\":2,\"user\":3003");
        assertTrue(server(OTHER, "accept", ",\"slot\":1").startsWith("ok "));
        NWReceiveAudienceAgreeMessageEntity agreed = next(NWReceiveAudienceAgreeMessageEntity.class);
        assertEquals(1, agreed.slot);
        assertEquals(OTHER, agreed.uid);
        // next() follows arrival order, so the agree message is expected before the seat update.
        NWAnchorSeatMessageEntity seats = next(NWAnchorSeatMessageEntity.class);
        assertEquals(4, seats.stream_infos.size());
        assertEquals(OTHER, ((StreamInfosEntity) seats.stream_infos.get(1)).uid);
        // 3003 has been invited to slot 2 but has not answered yet, and that slot reports status
        // 2.
        assertEquals(2, ((StreamInfosEntity) seats.stream_infos.get(2)).status);
        assertTrue(streamEvents.contains("1:1"));
        server(3003, "reject", ",\"slot\":2");
        assertEquals(2, next(NWReceiveAudienceRejectMessageEntity.class).slot);
    }

    @Test
    public void audienceApplyIsAcceptedThenQuitsAndIsRefused() {
        // OTHER is the anchor here and ME is the audience member applying for a seat.
        bind(OTHER, List.of(0, 1, 2, 3));
        svc().registerReceiveJoinAnchorAgreeEvent(new DataListener<NWReceiveJoinAnchorAgreeMessageEntity>() {
            public void onNewData(NWReceiveJoinAnchorAgreeMessageEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        svc().registerReceiveJoinAnchorRejectEvent(new DataListener<NWReceiveJoinAnchorRejectMessageEntity>() {
            public void onNewData(NWReceiveJoinAnchorRejectMessageEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        settle();
        NWRequestJoinAnchorRequest apply = new NWRequestJoinAnchorRequest();
        apply.slot_id = 1;
        DataListener<NWRequestJoinAnchorEntity> applied = new DataListener<NWRequestJoinAnchorEntity>() {
            public void onNewData(NWRequestJoinAnchorEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } };
        svc().requestJoinAnchor(apply, applied);
        next(NWRequestJoinAnchorEntity.class);
        assertEquals(Integer.valueOf(1), live.applications.get(ME));
        // OTHER allows ME's application; the agree push follows, and type 3 is recorded for slot
        // 1.
        server(OTHER, "allow", ",\"slot\":1,\"user\":" + ME);
        NWReceiveJoinAnchorAgreeMessageEntity agreed = next(NWReceiveJoinAnchorAgreeMessageEntity.class);
        assertEquals(1, agreed.slot);
        assertTrue(streamEvents.contains("1:3"));

        svc().quitJoinAnchor(new NWQuitJoinAnchorRequest(), new DataListener<NWQuitJoinAnchorEntity>() {
            public void onNewData(NWQuitJoinAnchorEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        next(NWQuitJoinAnchorEntity.class);
        assertFalse(live.seats.containsKey(1));
        // Quitting frees slot 1 on the backend and records type 4 for that slot.
        assertTrue(streamEvents.contains("1:4"));

        // The same request and listener are reused for a second application, on slot 2, which
        // OTHER refuses.
        apply.slot_id = 2;
        svc().requestJoinAnchor(apply, applied);
        next(NWRequestJoinAnchorEntity.class);
        server(OTHER, "refuse", ",\"slot\":2,\"user\":" + ME);
        assertEquals(2, next(NWReceiveJoinAnchorRejectMessageEntity.class).tp);
    }

    @Test
    public void audienceAcceptsAnInvitationIsKickedAndRejectsTheNext() {
        bind(OTHER, List.of(0, 1, 2, 3));
        svc().registerReceiveJoinAnchorInviteEvent(new DataListener<NWReceiveJoinAnchorInviteMessageEntity>() {
            public void onNewData(NWReceiveJoinAnchorInviteMessageEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        svc().registerKickOutJoinAnchorMessageEvent(new DataListener<NWReceiveKickOutJoinAnchorMessageEntity>() {
            public void onNewData(NWReceiveKickOutJoinAnchorMessageEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        settle();
        // OTHER, as anchor, invites ME to slot 3, and the push names OTHER as uid.
        server(OTHER, "invite", ",\"slot\":3,\"user\":" + ME + ",\"source\":\"list\"");
        NWReceiveJoinAnchorInviteMessageEntity invited = next(NWReceiveJoinAnchorInviteMessageEntity.class);
        assertEquals(3, invited.slot_id);
        assertEquals(OTHER, invited.uid);

        NWAgreeInviteJoinAnchorRequest accept = new NWAgreeInviteJoinAnchorRequest();
        accept.slot_id = 3;
        svc().agreeInviteJoinAnchor(accept, new DataListener<NWAgreeInviteJoinAnchorEntity>() {
            public void onNewData(NWAgreeInviteJoinAnchorEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        NWAgreeInviteJoinAnchorEntity joined = next(NWAgreeInviteJoinAnchorEntity.class);
        assertEquals(OTHER, joined.inviter_id);
        // The room reported is LIVE, as bind() opened it.
        assertEquals(LIVE, joined.room_id);
        assertTrue(streamEvents.contains("3:3"));
        assertEquals(Long.valueOf(ME), live.seats.get(3));

        // A kick by the anchor ends in type 4 for slot 3, as quitting does.
        server(OTHER, "kick", ",\"slot\":3,\"user\":" + ME);
        next(NWReceiveKickOutJoinAnchorMessageEntity.class);
        assertTrue(streamEvents.contains("3:4"));

        // A second invitation, to slot 2 and without a source, is rejected with OTHER named as the
        // inviter.
        server(OTHER, "invite", ",\"slot\":2,\"user\":" + ME);
        next(NWReceiveJoinAnchorInviteMessageEntity.class);
        NWRejectInviteJoinAnchorRequest reject = new NWRejectInviteJoinAnchorRequest();
        reject.slot_id = 2;
        reject.inviter_id = OTHER;
        svc().rejectInviteJoinAnchor(reject, new DataListener<NWRejectInviteJoinAnchorEntity>() {
            public void onNewData(NWRejectInviteJoinAnchorEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } });
        next(NWRejectInviteJoinAnchorEntity.class);
        assertTrue(live.invitations.isEmpty());
    }

    @Test
    public void joinImmediatelyPushesOnABoundSlotAndAnswersItsOwnErrorOnAMissingOne() {
        // Only slots 0 and 1 are bound although the live has four, so slot 3 exists on the backend
        // but is not bound in the app.
        bind(OTHER, List.of(0, 1));
        NWJoinAnchorRequest join = new NWJoinAnchorRequest();
        join.slot_id = 1;
        DataListener<NWJoinAnchorEntity> listener = new DataListener<NWJoinAnchorEntity>() {
            public void onNewData(NWJoinAnchorEntity d) { got.add(d); }
            public void onError(NvwaError e) { got.add(e); } };
        svc().joinAnchor(join, listener);
        NWJoinAnchorEntity joined = next(NWJoinAnchorEntity.class);
        assertEquals(LIVE, joined.live_id);
        assertEquals(OTHER, joined.inviter_uid);
        assertTrue(streamEvents.contains("1:3"));

        server(ME, "stop", "");
        // Slot 3, unbound here, fails with -1000001; slot 9, beyond the live's four slots, fails
        // with 2004.
        join.slot_id = 3;
        svc().joinAnchor(join, listener);
        assertEquals(-1000001, next(NvwaError.class).errorCode);
        join.slot_id = 9;
        svc().joinAnchor(join, listener);
        assertEquals(2004, next(NvwaError.class).errorCode);
    }

    @Test
    public void serverRefusesBadInput() {
        // No bind and no listeners: the backend is checked alone, with OTHER as the anchor of
        // LIVE.
        backend.state.linkMics.open(LIVE, OTHER, String.valueOf(LIVE), 4);
        // Each refusal is a reply line of the form "error <code>: <text>"; an apply with no slot
        // gives 1001.
        assertEquals("error 1001: missing parameter: slot_id", server(ME, "apply", ""));
        assertEquals("error 2002: not the anchor of live " + LIVE, server(ME, "invite", ",\"slot\":1,\"user\":3003"));
        // ME takes slot 1 with start, so 3003's apply for the same slot finds it taken.
        server(ME, "start", ",\"slot\":1");
        assertEquals("error 2003: slot taken: 1", server(3003, "apply", ",\"slot\":1"));
        // serverLine is called directly because server() always fills in LIVE, and live 9 was
        // never opened.
        assertEquals("error 2001: no such live: 9", LinkMicApi.serverLine(backend, "{\"as\":1,\"action\":\"info\",\"live\":9}"));
    }
}
