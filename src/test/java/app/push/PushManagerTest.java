/*
 * Runs the app against a LocalBackend that serves the long connection. Each test passes consent,
 * opens the main screen and logs in as UID, then injects PUSH frames through the backend's
 * pushTasks. Items without needack must reach Dart at once. Items with needack must be acked to
 * the server and held until its ACK_RESULT. Duplicate pushes and duplicate results must each reach
 * Dart only once.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.kit.base.service.ServiceLocator;
import backend.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.maila.buylive.DartSide;
import com.maila.buylive.LocalBackend;
import com.maila.buylive.R;
import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.newconnection.api.NewConnectionService;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Long-connection PUSH through the app's start: items to Dart as flutter_push onMessage, PUSH_ACK and ACK_RESULT with the server. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    /**
     * The user id logged in and targeted by every push.
     */
    private static final long UID = 2002;
    private final DartSide dart = new DartSide();
    private Backend backend;

    private static NvwaCommonService common() {
        return ServiceLocator.getInstance().getService(NvwaCommonService.class);
    }

    /**
     * Polls the condition every 10 ms, calling DartSide.idle between checks, and fails with the
     * given label after 10 seconds.
     */
    private static void await(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); ) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            DartSide.pause(10);
            DartSide.idle();
        }
    }

    /**
     * Counts onMessage calls on the flutter_push channel whose payload taskid matches; e[0] is the
     * channel, e[1] the method and e[2] the arguments.
     */
    private long messages(String taskid) {
        return dart.received.stream().filter(e -> e[0].equals("flutter_push") && e[1].equals("onMessage")
                && taskid.equals(((Map<?, ?>) e[2]).get("taskid"))).count();
    }

    private void push(String items) {
        // The test requires the backend to report the push as sent to UID.
        assertTrue(backend.socket.pushTasks.push(UID, JsonParser.parseString(items).getAsJsonArray()));
    }

    @Before
    public void setUp() throws Exception {
        // Ends any session an earlier test left, before the backend starts.
        common().logout();
        backend = LocalBackend.start();
        dart.launch();
        // Passes the consent dialog the same way PrivacyGateTest does before opening the main
        // screen.
        dart.click(R.id.dialog_private_confirm_btn);
        dart.startMain();
        common().onLogin(UID, "s");
        // Pushes go out only once the backend sees UID online and the client's connection service
        // reports it is available.
        await("online", () -> backend.state.isOnline(UID) && ServiceLocator.getInstance().getService(NewConnectionService.class).isAvailable());
    }

    @After
    public void tearDown() {
        common().logout();
        backend.stop();
    }

    @Test
    public void pushNeedingAckReachesDartAfterTheServerConfirmsTheAck() {
        push("[{\"needack\":true,\"taskid\":\"t1\",\"title\":\"hi\"}]");
        await("onMessage", () -> messages("t1") == 1);
        // Only one push was sent, so the first onMessage is the one for t1.
        Map<?, ?> payload = (Map<?, ?>) dart.received.stream().filter(e -> e[1].equals("onMessage")).findFirst().get()[2];
        assertEquals("hi", payload.get("title"));
        assertEquals(List.of("t1"), backend.socket.pushTasks.acked(UID));
        // The server answered the ack with one result naming t1.
        assertEquals(List.of("[{\"taskid\":\"t1\"}]"), backend.socket.pushTasks.results);
    }

    @Test
    public void pushWithoutAckItemsIsDeliveredAndNotAcked() {
        push("[{\"taskid\":\"n1\"},{\"taskid\":\"n2\"}]");
        await("both", () -> messages("n1") == 1 && messages("n2") == 1);
        // Items without needack cause no PUSH_ACK.
        assertTrue(backend.socket.pushTasks.acked(UID).isEmpty());
    }

    @Test
    public void ackItemWaitsForAckResultWhileNoAckItemGoesAtOnce() {
        // Stops the backend answering acks, so ACK_RESULT comes only from the explicit ackResult
        // call below.
        backend.socket.pushTasks.answerAcks = false;
        push("[{\"taskid\":\"n3\"},{\"needack\":true,\"taskid\":\"t3\"}]");
        await("ack at the server", () -> backend.socket.pushTasks.acked(UID).equals(List.of("t3")));
        // An extra idle lets any pending delivery run, so the zero count for t3 does not come from
        // timing.
        DartSide.idle();
        assertEquals(1, messages("n3"));
        assertEquals(0, messages("t3"));
        backend.socket.pushTasks.ackResult(UID, List.of("t3"));
        await("onMessage after ACK_RESULT", () -> messages("t3") == 1);
    }

    @Test
    public void duplicatePushAndDuplicateAckResultReachDartOnce() {
        backend.socket.pushTasks.answerAcks = false;
        push("[{\"needack\":true,\"taskid\":\"t4\"}]");
        push("[{\"needack\":true,\"taskid\":\"t4\"}]");
        // Both duplicate pushes are acked to the server, although Dart must see t4 only once.
        await("two acks", () -> backend.socket.pushTasks.acked(UID).size() == 2);
        backend.socket.pushTasks.ackResult(UID, List.of("t4"));
        backend.socket.pushTasks.ackResult(UID, List.of("t4"));
        // A later push acts as a barrier: by the time it arrives, a second t4 delivery would have
        // had its chance.
        push("[{\"taskid\":\"after\"}]");
        await("the later push", () -> messages("after") == 1);
        assertEquals(1, messages("t4"));
    }
}
