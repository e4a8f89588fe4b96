/*
 * Drives the Zego audio-live wrapper built by ZegoFactory. Work it posts runs when the test idles
 * Robolectric's main looper, and delayed retries run when the test advances the looper's clock.
 * tearDown releases the SDK and resets each static value the tests change, so no test sees
 * another's room, error setting, app name, post frequency or report URLs. initedWrapper makes the
 * library accept the test's app id and sign before init, and anchorInRoom then logs in as OWN.
 * startServer runs a local HttpServer that queues each request's path and body in posts, replies
 * with a frequency of 1, and points ReportUrls at itself.
 */
package com.quavatro.meelivevideo.zego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.HandlerThread;
import android.os.Looper;

import com.quavatro.meelivevideo.ReportUrls;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.sun.net.httpserver.HttpServer;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.error.ZegoError;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The Zego wrapper (ZegoFactory AUDIO_LIVE) against the Zego stand-in; report posts go to a local server. */
@RunWith(RobolectricTestRunner.class)
public class AudioLiveImplTest {
    // The test's own app id and sign, which only acceptAppForTest makes the stand-in take.
    private static final int TEST_APP_ID = 4242;
    private static final byte[] TEST_SIGN = {7, 7, 7, 7};
    /**
     * OWN is the stream this wrapper publishes after login, and OTHER is a second stream that
     * tests add to ROOM and play.
     */
    private static final String ROOM = "live-100", OWN = "a-1-100", OTHER = "a-2-100";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A blocking queue, because the server's handler threads add to it while the test thread waits
     * on poll with a timeout.
     */
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    private final List<Integer> events = new ArrayList<>();
    /**
     * The original report URLs are kept here so tearDown can put them back after startServer
     * redirects them.
     */
    private final String liveInfoUrl = ReportUrls.liveInfo, auditUrl = ReportUrls.auditResult;
    private HttpServer server;

    @Before
    public void setUp() {
        SDKToolkit.setApplicationContext(app);
        // Cleared so this test does not reuse an instance built during an earlier test.
        ZegoSaber.mInstance = null;
    }

    @After
    public void tearDown() {
        ZegoKeeper.releaseZegoSDK();
        ZegoKeeper.setZegoAppInfo(1, 0, null);
        ZegoLiveRoom.setLoginErrorForTest(0);
        Maidian.appName = "";
        QualityAssurance.setLiveInfoPostFrequency(0);
        ReportUrls.liveInfo = liveInfoUrl;
        ReportUrls.auditResult = auditUrl;
        if (server != null) {
            server.stop(0);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The wrapper inited with credentials the stand-in was told to accept. */
    private AudioLiveImpl initedWrapper() {
        // The credentials must be accepted before setZegoAppInfo and initSDK, otherwise init is
        // refused as in the first test.
        ZegoLiveRoom.acceptAppForTest(TEST_APP_ID, TEST_SIGN);
        ZegoKeeper.setZegoAppInfo(1, TEST_APP_ID, TEST_SIGN);
        AudioLiveImpl live = (AudioLiveImpl) ZegoFactory.getZegoWrapper(ZegoFactory.AUDIO_LIVE);
        live.initSDK(app, 1);
        // Init finishes through posted work, so the looper is idled before isInitSDK is checked.
        idle();
        assertTrue(live.isInitSDK);
        // The listener is added after init, so events holds only what happens from login onwards.
        live.mEventList.add(events::add);
        return live;
    }

    private AudioLiveImpl anchorInRoom() {
        AudioLiveImpl live = initedWrapper();
        live.loginRoom(ROOM, OWN, 1);
        idle();
        return live;
    }

    private void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posts.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The check on getLiveInfoPostFrequency expects this reply's frequency of 1 to be
            // taken over.
            byte[] reply = "{\"frequency\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        ReportUrls.setServer("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    public void initIsRefusedWithTheProjectsCredentials() {
        AudioLiveImpl live = (AudioLiveImpl) ZegoFactory.getZegoWrapper(ZegoFactory.AUDIO_LIVE);
        live.initSDK(app, 1);
        idle();
        // Without accepted credentials, init fails. A later login joins no room, and the play
        // request waits in mPendingList.
        assertFalse(live.isInitSDK);
        assertFalse(live.mZegoLiveRoom.isInited());

        live.loginRoom(ROOM, OWN, 1);
        live.startPlay(OTHER);
        idle();
        assertNull(live.mZegoLiveRoom.getRoomID());
        assertEquals(Arrays.asList(OTHER), live.mPendingList);
    }

    /** The README's example run: login, publish, play another stream, stop both, release. */
    @Test
    public void anchorLogsInPublishesPlaysAndReleases() {
        AudioLiveImpl live = anchorInRoom();
        ZegoLiveRoom room = live.mZegoLiveRoom;
        assertEquals(ROOM, room.getRoomID());
        assertTrue(room.isPublishing(OWN));

        // The stream must be in the room before play can succeed, since otherwise play fails with
        // 110, as a later test shows.
        ZegoLiveRoom.addStreamForTest(ROOM, OTHER);
        List<Integer> played = new ArrayList<>();
        live.mPlayerEventListener.put(OTHER, played::add);
        live.startPlay(OTHER);
        idle();
        assertTrue(room.isPlaying(OTHER));
        // The per-stream listener registered for OTHER is expected to receive at least codes 602
        // and 604.
        assertTrue(played.containsAll(Arrays.asList(602, 604)));

        live.stopPlay(OTHER);
        assertFalse(room.isPlaying(OTHER));
        live.stopPublish();
        idle();
        assertFalse(room.isPublishing(OWN));
        assertTrue(events.contains(19));

        // Releasing the SDK logs out of the room and undoes init, and removing the stream resets
        // the room state that other tests share.
        ZegoKeeper.releaseZegoSDK();
        assertNull(room.getRoomID());
        assertFalse(room.isInited());
        ZegoLiveRoom.removeStreamForTest(ROOM, OTHER);
    }

    @Test
    public void failedLoginIsRetriedAfterTheReconnectDelay() {
        // A login error of 1 makes the login fail, yet anchorInRoom still returns, leaving the
        // wrapper outside the room.
        ZegoLiveRoom.setLoginErrorForTest(1);
        AudioLiveImpl live = anchorInRoom();
        assertNull(live.mZegoLiveRoom.getRoomID());
        assertFalse(live.isLoginRoom);

        ZegoLiveRoom.setLoginErrorForTest(0);
        // With the error cleared, advancing by RECONNECT_DELAY_MS runs the scheduled retry, which
        // logs in again, publishes and clears mIsDisconnect.
        idleFor(BaseLiveImpl.RECONNECT_DELAY_MS);
        assertEquals(ROOM, live.mZegoLiveRoom.getRoomID());
        assertTrue(live.mZegoLiveRoom.isPublishing(OWN));
        assertFalse(live.mIsDisconnect);
    }

    @Test
    public void disconnectTellsListenersAndLogsInAgain() {
        AudioLiveImpl live = anchorInRoom();
        // The room is logged out directly and the disconnect callback is then called by hand. The
        // test expects event 3 and then a fresh login and publish after the reconnect delay.
        live.mZegoLiveRoom.logoutRoom();
        live.mRoomCallback.onDisconnect(1, ROOM);
        idle();
        assertTrue(events.contains(3));

        idleFor(BaseLiveImpl.RECONNECT_DELAY_MS);
        assertEquals(ROOM, live.mZegoLiveRoom.getRoomID());
        assertTrue(live.mZegoLiveRoom.isPublishing(OWN));
    }

    @Test
    public void failedPublishTellsThePublisher() {
        AudioLiveImpl live = anchorInRoom();
        List<Integer> publisher = new ArrayList<>();
        live.mPublisherEventListener = publisher::add;
        // State 7 is expected to count as a failure: the publisher listener gets exactly one 9 and
        // mIsPublishing becomes false.
        live.mPublisherCallback.onPublishStateUpdate(7, OWN, new HashMap<String, Object>());
        idle();
        assertEquals(Arrays.asList(9), publisher);
        assertFalse(live.mIsPublishing);
    }

    @Test
    public void republishAfterTheTimerThreadQuitStartsANewTimer() throws Exception {
        AudioLiveImpl live = anchorInRoom();
        HandlerThread timer = live.publishThread;
        // publishThread has its own looper, and advancing it by 5000 ms is expected to set
        // handlerCompleted.
        shadowOf(timer.getLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(live.handlerCompleted);
        // The render callback sits in a private static field, so reflection is used to call it
        // with a frame for OWN. After that, the timer thread is expected to finish within 2 s.
        Field render = ZegoExternalVideoRender.class.getDeclaredField("callback");
        render.setAccessible(true);
        ((IZegoVideoRenderCallback) render.get(null)).onVideoRenderCallback(new VideoFrame(), null, OWN);
        timer.join(2000);
        assertFalse(timer.isAlive());

        // A MEDIA_SERVER_NETWORK state leads to publishing again, and because the old timer thread
        // has quit, a new live publishThread must be started.
        live.mPublisherCallback.onPublishStateUpdate(ZegoError.MEDIA_SERVER_NETWORK, OWN, new HashMap<String, Object>());
        idle();
        assertTrue(live.mIsPublishing);
        assertTrue(live.mZegoLiveRoom.isPublishing(OWN));
        assertTrue(live.publishThread.isAlive());
    }

    @Test
    public void playOfAStreamNotInTheRoomFailsAndIsRetried() {
        AudioLiveImpl live = anchorInRoom();
        List<Integer> played = new ArrayList<>();
        live.mPlayerEventListener.put(OTHER, played::add);
        live.startPlay(OTHER);
        idle();
        // Only 110 is delivered. Once the stream exists, advancing 3000 ms lets the retry play it.
        assertEquals(Arrays.asList(110), played);
        assertFalse(live.mZegoLiveRoom.isPlaying(OTHER));

        ZegoLiveRoom.addStreamForTest(ROOM, OTHER);
        idleFor(3000);
        assertTrue(live.mZegoLiveRoom.isPlaying(OTHER));
        ZegoLiveRoom.removeStreamForTest(ROOM, OTHER);
    }

    @Test
    public void liveInfoIsPostedAtPublishAndThenAtTheServersFrequency() throws Exception {
        startServer();
        SDKToolkit.setAppName("inke");
        SDKToolkit.setUID("1001");
        AudioLiveImpl live = anchorInRoom();

        // The first post arrives at publish and goes to LIVE_INFO_PATH. Its body, after the first
        // space, is JSON carrying the uid and appName set above.
        String first = posts.poll(5, TimeUnit.SECONDS);
        assertTrue(first, first.startsWith(ReportUrls.LIVE_INFO_PATH + " "));
        JSONObject info = new JSONObject(first.substring(first.indexOf(' ') + 1));
        assertEquals("1001", info.getString("uid"));
        assertEquals("inke", info.getString("appName"));
        // A second post within 5 s comes from the frequency of 1 that the server returned.
        assertTrue(posts.poll(5, TimeUnit.SECONDS).startsWith(ReportUrls.LIVE_INFO_PATH));
        assertEquals(1, QualityAssurance.getLiveInfoPostFrequency());

        live.stopPublish();
        // The 300 ms pause lets any post already in flight land before the queue is cleared, so
        // 1.5 s of silence afterwards shows that posting stopped.
        Thread.sleep(300);
        posts.clear();
        assertNull(posts.poll(1500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void outerNotifyCommandIsAcknowledgedToTheAuditServer() throws Exception {
        startServer();
        SDKToolkit.setUID("1001");
        AudioLiveImpl live = anchorInRoom();
        live.mParentObj = new VideoManager(app);
        // The outer_notify command names ROOM and holds one entry whose uid matches SDKToolkit's
        // uid. The audit post is expected to echo its rid as liveid, its app_name, sdk_opt_type
        // and req_id, along with opt_result 1.
        live.mRoomCallback.onRecvCustomCommand("u9", "n9", "{\"rid\":\"" + ROOM + "\",\"action\":\"outer_notify\",\"app_name\":\"buylive\","
                + "\"info\":{\"streamarray\":[{\"uid\":\"1001\",\"toast\":\"t\",\"sdk_opt_type\":2,\"req_id\":\"r1\"}]}}", ROOM);

        String post = posts.poll(5, TimeUnit.SECONDS);
        assertTrue(post, post.startsWith(ReportUrls.AUDIT_RESULT_PATH + " "));
        JSONObject body = new JSONObject(post.substring(post.indexOf(' ') + 1));
        assertEquals(ROOM, body.getString("liveid"));
        assertEquals("buylive", body.getString("app_name"));
        assertEquals(2, body.getInt("sdk_opt_type"));
        assertEquals(1, body.getInt("opt_result"));
        assertEquals("r1", body.getString("req_id"));
    }
}
