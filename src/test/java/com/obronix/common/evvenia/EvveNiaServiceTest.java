/*
 * Drives the public-screen path end to end: it logs a user in against the local backend, waits for
 * the connection, enters room r1, subscribes r2, then has the server push messages and checks
 * which EvveNiaService listeners get parsed entities. register maps each message type to its
 * registration method, and listener builds a proxy that records each onNewData argument under that
 * type in got. Network delivery is awaited in real time, while pacing is checked by stepping the
 * Robolectric main looper clock.
 */
package com.obronix.common.evvenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.kit.base.service.ServiceLocator;
import backend.Backend;
import backend.PublicScreen;
import com.maila.buylive.DartSide;
import com.maila.buylive.LocalBackend;
import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.evvenia.api.EvveNiaService;
import com.obronix.common.evvenia.api.entity.*;
import com.obronix.common.evvenia.api.listener.*;
import com.obronix.common.newconnection.api.NewConnectionService;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomService;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Public-screen messages pushed by the server to a subscribed room reach the EvveNiaService listeners. */
@RunWith(RobolectricTestRunner.class)
public class EvveNiaServiceTest {
    /**
     * UID is the logged-in user; OTHER opens r1 and is the sender of every pushed message, which
     * the gift check reads back from userInfo.uid.
     */
    private static final long UID = 1001, OTHER = 2002;
    /**
     * Concurrent collections, because the waiting test thread reads the lists while delivery may
     * add to them from another thread.
     */
    private final Map<String, List<Object>> got = new ConcurrentHashMap<>();
    private Backend backend;
    private EvveNiaService evveNia;
    private RoomService room;

    private static NewConnectionService connection() {
        return ServiceLocator.getInstance().getService(NewConnectionService.class);
    }

    /**
     * Polls done every 10 ms in real time and fails with what once 10 seconds pass; it never runs
     * the main looper, so anything it waits for must happen on other threads.
     */
    private static void await(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); DartSide.pause(10)) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Logging out first drops any session left in the shared services, so onLogin starts a
        // fresh connection.
        ServiceLocator.getInstance().getService(NvwaCommonService.class).logout();
        backend = LocalBackend.start();
        room = ServiceLocator.getInstance().getService(RoomService.class);
        ServiceLocator.getInstance().getService(NvwaCommonService.class).onLogin(UID, "session-1");
        await("online", () -> connection().isAvailable());
        // r1 is opened on the server before joining; the join counts as done only when onSuccess
        // runs, and onFail is ignored, so a failed join shows up as the "entered r1" timeout.
        backend.state.rooms.open("r1", OTHER);
        AtomicInteger entered = new AtomicInteger();
        room.joinRoom(new ConnMessageEntity.EnterRoomEntity(UID, 0, "r1", 1, "", true), new RoomCallback() {
            @Override public void onSuccess(JSONObject reply) { entered.incrementAndGet(); }
            @Override public void onFail(int code, Throwable cause) { }
        });
        await("entered r1", () -> entered.get() == 1);
        // Subscribing to r2 as well lets messageForAnotherRoomIsDropped show that a message for a
        // subscribed room that is not the entered one is filtered; waiting until the server lists
        // UID ensures pushes to r2 really reach the client.
        connection().subscribe("r2");
        await("subscribed r2", () -> backend.state.subscribers("r2").contains(UID));
        evveNia = ServiceLocator.getInstance().getService(EvveNiaService.class);
        // The delay test calls initOptions again later to change the options before registering.
        evveNia.initOptions();
        evveNia.subcribe();
    }

    @After
    public void tearDown() {
        // Undoes setUp in reverse, so the next test's logout and server start find nothing left
        // over.
        evveNia.unSubcribe();
        room.leaveRoom(new ConnMessageEntity.LeaveRoomEntity(UID, 0, "r1"), null);
        ServiceLocator.getInstance().getService(NvwaCommonService.class).logout();
        backend.stop();
    }

    /**
     * Each call on the proxy returns null; only onNewData records anything, appending its first
     * argument. The list is created when the listener is made, so every registered type has an
     * empty entry that the "all delivered" wait checks.
     */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type, String tp) {
        List<Object> list = got.computeIfAbsent(tp, k -> new CopyOnWriteArrayList<>());
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (p, m, a) -> {
                    if (m.getName().equals("onNewData")) list.add(a[0]);
                    return null;
                });
    }

    /**
     * Any type without its own case registers a ForbidVoiceListener.
     */
    private void register(String tp) {
        switch (tp) {
            case "cr.pub": evveNia.registerPublicChatListener(listener(PublicChatListener.class, tp)); break;
            case "cr.pubs": evveNia.registerHisEvveNiaListener(listener(HisEvveNiaListener.class, tp)); break;
            case "cr.br": evveNia.registerBarrageMsgListener(listener(BarrageMsgListener.class, tp)); break;
            case "cr.ch.rich": evveNia.registerBusinessTipsListener(listener(BusinessTipsInPubListener.class, tp)); break;
            case "c.sg.pub": evveNia.registerGiftRoomListener(listener(GiftMsgListener.class, tp)); break;
            case "cr.lk": evveNia.registerLightUpMsgListener(listener(LightUpMsgListener.class, tp)); break;
            case "live.sytato.chat": evveNia.registerTakeMicrophoneListener(listener(TakeMicrophoneListener.class, tp)); break;
            case "c.welcome": evveNia.registerEnterRoomListener(listener(GoInRoomWelcomListener.class, tp)); break;
            // Welcome and visitor welcome share one listener interface but register separately, so
            // each keeps its own list in got.
            case "c.visitor.welcome": evveNia.registerVisitorEnterRoomListener(listener(GoInRoomWelcomListener.class, tp)); break;
            case "cr.sys": evveNia.registerSysMsgListener(listener(PublicSysMsgListener.class, tp)); break;
            case "c.sm.jr": evveNia.registerJRSysListener(listener(JRSysListener.class, tp)); break;
            case "c.kick": evveNia.registerKickOutListener(listener(KickOutListener.class, tp)); break;
            default: evveNia.registerForbidVoiceListener(listener(ForbidVoiceListener.class, tp));
        }
    }

    /** The line text each entity parsed, read through its own class. */
    private static String text(Object e) {
        if (e instanceof PublicMessageEntity) return ((PublicMessageEntity<?>) e).content;
        if (e instanceof HisBranoFenMessageEntity) return ((HisBranoFenMessageEntity<?>) e).messages.get(0).content;
        if (e instanceof BarrageMessageEntity) return ((BarrageMessageEntity<?>) e).message + ((BarrageMessageEntity<?>) e).color.getStrColor();
        if (e instanceof BusinessTipsInPubMessageEntity) return ((BusinessTipsInPubMessageEntity<?>) e).templates.get(0).word;
        if (e instanceof GiftMessageEntity) return ((GiftMessageEntity<?>) e).msgs.get(0).msg;
        if (e instanceof LightUpMsgInBranoFenEntity) return ((LightUpMsgInBranoFenEntity<?>) e).message + ((LightUpMsgInBranoFenEntity<?>) e).uid;
        if (e instanceof TakeMicroInBranoFenEntity) return ((TakeMicroInBranoFenEntity<?>) e).message.content;
        if (e instanceof JoinRoomWelcomInBranoFenEntity) return ((JoinRoomWelcomInBranoFenEntity<?>) e).message.content;
        if (e instanceof SysMsgInBranoFenEntity) return ((SysMsgInBranoFenEntity<?>) e).message;
        if (e instanceof JRSysInBranoFenEntity) return ((JRSysInBranoFenEntity<?>) e).content;
        if (e instanceof KickOutInBranoFenEntity) return ((KickOutInBranoFenEntity<?>) e).message.content;
        if (e instanceof ForbidVoiceInPubChtEntity) return ((ForbidVoiceInPubChtEntity<?>) e).message.content;
        return String.valueOf(e);
    }

    /**
     * Throws NullPointerException if no listener was registered for tp, since got then has no
     * entry for it.
     */
    private List<String> texts(String tp) {
        List<String> out = new ArrayList<>();
        got.get(tp).forEach(e -> out.add(text(e)));
        return out;
    }

    /** Registers a listener for each type, the server pushes one message of each to r1, each listener gets its entity once. */
    @Test
    public void everyKindReachesItsListenerOnce() {
        for (String tp : PublicScreen.TYPES) register(tp);
        // Each push must report 1.
        for (String tp : PublicScreen.TYPES) assertEquals(1, backend.publicScreen.push("r1", tp, OTHER, "hi " + tp));
        // This wait ends once every type has at least one entity; the 100 ms pause after it gives
        // a duplicate time to arrive before the exactly-once check.
        await("all delivered", () -> got.values().stream().noneMatch(List::isEmpty));
        DartSide.pause(100);
        for (String tp : PublicScreen.TYPES) {
            // For example, cr.br must read "hi cr.brFF0080" and cr.lk must read "hi cr.lk2002";
            // every other type reads just "hi " plus its type.
            String extra = tp.equals("cr.br") ? "FF0080" : tp.equals("cr.lk") ? "" + OTHER : "";
            assertEquals(tp, List.of("hi " + tp + extra), texts(tp));
        }
        assertEquals(OTHER, ((GiftMessageEntity<?>) got.get("c.sg.pub").get(0)).userInfo.uid);
    }

    @Test
    public void messageForAnotherRoomIsDropped() {
        register("cr.pub");
        // The r2 push goes first, so by the time the r1 message has arrived and the pause has
        // passed, the r2 message has had time to arrive; a list holding only "here" shows it was
        // dropped.
        backend.publicScreen.push("r2", "cr.pub", OTHER, "elsewhere");
        backend.publicScreen.push("r1", "cr.pub", OTHER, "here");
        await("r1 message", () -> !got.get("cr.pub").isEmpty());
        DartSide.pause(100);
        assertEquals(List.of("here"), texts("cr.pub"));
    }

    @Test
    public void delayedChatIsPacedAndWelcomeHasItsOwnQueue() {
        // Turning delayed chat speed on paces cr.pub, and the true flag gives c.welcome its own
        // delayed queue.
        evveNia.initOptions().setIsDelayChatSpeed(true);
        register("cr.pub");
        evveNia.registerEnterRoomListener(listener(GoInRoomWelcomListener.class, "c.welcome"), true);
        AtomicInteger arrived = new AtomicInteger();
        // Counting raw messages at the connection confirms all four reached the client before the
        // clock is stepped, whatever the pacing holds back.
        connection().registerMsgDataCenterObserver(json -> arrived.incrementAndGet());
        for (String tp : new String[] {"cr.pub", "cr.pub", "c.welcome", "c.welcome"}) backend.publicScreen.push("r1", tp, OTHER, tp);
        await("all arrived", () -> arrived.get() == 4);
        // The first of each queue comes at once, giving (1, 1); at 999 ms the second chat is still
        // held, and one more millisecond brings it, giving (2, 1). The second welcome comes only
        // within the next 300 ms, so its queue's gap is over 1000 ms and at most 1300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(List.of(1, 1), List.of(got.get("cr.pub").size(), got.get("c.welcome").size()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(2, 1), List.of(got.get("cr.pub").size(), got.get("c.welcome").size()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of(2, 2), List.of(got.get("cr.pub").size(), got.get("c.welcome").size()));
    }
}
