/*
 * Drives the long connection end to end against a local backend that each test starts fresh.
 * Logging in through NvwaCommonService opens the connection, and each test then checks one
 * behaviour: heartbeats, reconnection with resubscription, request and reply over connection_up,
 * pushes on connection_down, request timeouts, or subscribe replies. Every wait goes through
 * await, and both setUp and tearDown log out, so no session or subscription carries over between
 * tests.
 */
package com.obronix.common.newconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.connection.core.ConnectionCore;
import app.connection.link.client.request.Request;
import app.connection.link.client.request.RequestCallback;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.subscribe.event.SubscribeResponse;
import app.connection.link.transport.timer.TimeoutResult;
import app.kit.base.service.ServiceLocator;
import app.subscribe.SubscribeClient;
import backend.Backend;
import backend.SocketServer;
import com.google.gson.JsonObject;
import com.maila.buylive.DartSide;
import com.maila.buylive.LocalBackend;
import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.newconnection.api.NewConnectionService;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The long connection through the app's start: login connects, the server answers and pushes, reconnect, timeouts, subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class LongConnectionTest {
    private static final long UID = 1001;
    private final DartSide dart = new DartSide();
    private Backend backend;

    private static NewConnectionService service() {
        return ServiceLocator.getInstance().getService(NewConnectionService.class);
    }

    private static NvwaCommonService common() {
        return ServiceLocator.getInstance().getService(NvwaCommonService.class);
    }

    /**
     * Polls done every 10 ms for up to 10 seconds and calls DartSide.idle between checks so queued
     * work can run; once the deadline passes with done still false, the assertion fails the test
     * with the given label.
     */
    private static void await(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); ) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            DartSide.pause(10);
            DartSide.idle();
        }
    }

    /**
     * Logs in as UID and returns only after the backend lists the user online and the service
     * reports available, so later steps never run against a half-open connection.
     */
    private void login() {
        common().onLogin(UID, "session-1");
        await("online", () -> backend.state.isOnline(UID) && service().isAvailable());
    }

    @Before
    public void setUp() throws Exception {
        common().logout();
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        common().logout();
        backend.stop();
    }

    @Test
    public void loginConnectsKeepsTheHeartbeatAndLogoutStops() {
        backend.state.setHeartbeatInterval(300);
        login();
        // The config request must carry session "1001", the UID as a string, not the "session-1"
        // token passed to onLogin.
        assertTrue(backend.received.stream().anyMatch(r -> r.path.equals("/api/connection/config") && r.params.get("session").equals("1001")));
        await("three heartbeats", () -> backend.state.heartbeats(UID) >= 3);
        assertTrue(service().isAvailable());
        common().logout();
        await("offline", () -> !backend.state.isOnline(UID));
        assertFalse(service().isAvailable());
    }

    @Test
    public void reconnectsAndSubscribesAgainAfterTheServerComesBack() throws Exception {
        login();
        service().subscribe("r7");
        await("subscribed", () -> backend.state.subscribers("r7").contains(UID));
        // Only the socket server stops, not the whole backend, so the test can watch the server
        // drop the subscription and then see it come back after the restart.
        backend.socket.stop();
        await("unavailable", () -> !service().isAvailable());
        await("server dropped the subscription", () -> backend.state.subscribers("r7").isEmpty());
        backend.socket.start();
        await("available again", () -> service().isAvailable() && backend.state.isOnline(UID));
        // No new subscribe call is made after the restart; r7 must be subscribed again by the
        // client when it reconnects.
        await("subscribed again", () -> backend.state.subscribers("r7").contains(UID));
    }

    @Test
    public void sendMessageOnConnectionUpGetsTheServerReply() throws Exception {
        dart.launch();
        // The app is started the way a user would start it, pressing the dialog's confirm button,
        // before the channel call below is made.
        dart.click(com.maila.buylive.R.id.dialog_private_confirm_btn);
        dart.startMain();
        login();
        Map<String, Object> message = Map.of("b", Map.of("ev", "c.ch"), "liveid", "r1", "bd", Map.of("text", "hi"));
        // The reply is a success whose value is a map: isError is false, and data holds the
        // server's JSON as a string, with b.err 0 and a first ms item typed c.ch.
        DartSide.Reply reply = dart.call("com.gdinke.buylive/connection_up", "sendMessage", Map.of("message", message));
        assertEquals("success", reply.kind);
        Map<?, ?> result = (Map<?, ?>) reply.value;
        assertEquals(false, result.get("isError"));
        JSONObject data = new JSONObject((String) result.get("data"));
        assertEquals(0, data.getJSONObject("b").getInt("err"));
        assertEquals("c.ch", data.getJSONArray("ms").getJSONObject(0).getString("tp"));

        // An event the server has no handler for still comes back as a channel reply; the failure
        // shows only as b.err 404 inside data.
        reply = dart.call("com.gdinke.buylive/connection_up", "sendMessage", Map.of("message", Map.of("b", Map.of("ev", "no.such"))));
        data = new JSONObject((String) ((Map<?, ?>) reply.value).get("data"));
        assertEquals(404, data.getJSONObject("b").getInt("err"));
    }

    @Test
    public void pushedRoomMessageReachesConnectionDown() throws Exception {
        dart.launch();
        dart.click(com.maila.buylive.R.id.dialog_private_confirm_btn);
        dart.startMain();
        login();
        service().subscribe("r2");
        await("subscribed", () -> backend.state.subscribers("r2").contains(UID));
        JsonObject bd = new JsonObject();
        bd.addProperty("status", 2);
        // The push must reach exactly one subscriber, this user, before the test looks for it on
        // connection_down.
        assertEquals(1, backend.socket.pushToRoom("r2", SocketServer.message("r2", "live.c.status", bd)));
        await("event on connection_down", () -> dart.received.stream().anyMatch(e -> e[0].equals("com.gdinke.buylive/connection_down")));
        Object[] event = dart.received.stream().filter(e -> e[0].equals("com.gdinke.buylive/connection_down")).findFirst().get();
        JSONObject json = (JSONObject) event[2];
        assertEquals("r2", json.getString("liveid"));
        assertEquals("live.c.status", json.getJSONArray("ms").getJSONObject(0).getString("tp"));
    }

    @Test
    public void requestWithoutReplyTimesOut() throws Exception {
        // A handler that returns null leaves t.silent unanswered, so only the client's timer can
        // end the request.
        backend.socket.on("t.silent", (uid, request) -> null);
        login();
        Object[] failure = new Object[2];
        // The request goes straight to ConnectionCore with a 1-second timeout; failure[0] records
        // the code or a success marker, and failure[1] records the cause.
        ConnectionCore.getInstance().send(Request.create(Command.SEND, new JSONObject("{\"b\":{\"ev\":\"t.silent\"}}"))
                .setTimeoutSeconds(1).setCallback(new RequestCallback() {
                    @Override public void onSuccess(JSONObject response) { failure[0] = "success"; }
                    @Override public void onFail(int code, Throwable cause) { failure[0] = code; failure[1] = cause; }
                }).build());
        await("failure", () -> failure[0] != null);
        // A timeout is reported through onFail with code -2 and a TimeoutException as the cause.
        assertEquals(-2, failure[0]);
        assertTrue(failure[1] instanceof TimeoutException);
    }

    @Test
    public void subscribeAndUnsubscribeRepliesClearTheirOwnFlag() {
        login();
        List<Object> events = new CopyOnWriteArrayList<>();
        service().registerConnStateObserver(new ChannelHandler() {
            @Override public void onUserEvent(Object event) { events.add(event); }
        });
        service().subscribe("r3");
        SubscribeClient client = ConnectionCore.getInstance().getSubscribeClients().get("r3");
        assertNotNull(client);
        await("subscribe answered", () -> events.stream().anyMatch(e -> e instanceof SubscribeResponse));
        // Once the SubscribeResponse has been posted, the subscribe pending flag must be cleared;
        // unsubscribePending is checked the same way after the second reply.
        assertFalse(client.subscribePending);
        assertEquals(SubscribeClient.subscribeAction, ((SubscribeResponse) events.stream().filter(e -> e instanceof SubscribeResponse).findFirst().get()).action);
        service().unsubscribe("r3");
        await("unsubscribe answered", () -> events.stream().filter(e -> e instanceof SubscribeResponse).count() == 2);
        assertFalse(client.unsubscribePending);
        assertFalse(backend.state.subscribers("r3").contains(UID));
        SubscribeResponse unsubscribed = (SubscribeResponse) events.stream().filter(e -> e instanceof SubscribeResponse).skip(1).findFirst().get();
        assertEquals(SubscribeClient.unsubscribeAction, unsubscribed.action);
        assertTrue(unsubscribed.success);
        // No TimeoutResult may appear, which shows both replies came back before their timers ran
        // out.
        assertTrue(events.stream().noneMatch(e -> e instanceof TimeoutResult));
    }
}
