/*
 * Exercises the live stream service that the app's start registered in the ServiceLocator, running
 * under Robolectric. Each test gets the same service in setUp and builds a push or fetch helper on
 * a fresh Surface. The shared listener turns every callback into a short string in events, so the
 * callbacks and their order can be compared through toString. Timed engine callbacks run only when
 * a test advances the paused main looper with idleFor, so each check on events comes after an idle
 * step. The log test points the tracker and the upload domain at two local UploadSink servers and
 * waits for the bodies that SDK log callbacks produce.
 */
package com.obronix.common.streamcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import com.maila.buylive.DartSide;
import com.maila.buylive.UploadSink;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.streamcomponent.api.FetchStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.LiveStreamService;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.VideoPlayer;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.kit.base.service.ServiceLocator;
import app.stream.impl.LiveStreamServiceImpl;
import flutter.autotrack.config.TrackerConfigImpl;

/** The stream service as the app's start registered it, against the media engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamServiceTest {
    /**
     * The push helper is expected to hand PUSH_URL to the engine unchanged as its sending URL,
     * while PULL_URL is what the fetch helper's player reports as its stream URL.
     */
    private static final String PUSH_URL = "krns://push.example/live/100", PULL_URL = "rtmp://pull.example/live/100";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();
    private LiveStreamService service;

    /**
     * Each callback adds one tag, and onGetVideoWH joins its two numbers, so a width of 720 and a
     * height of 1280 are recorded as "720x1280".
     */
    private final StreamEventListener listener = new StreamEventListener() {
        public void onBehaviorStatusChange(int behavior) { events.add("status" + behavior); }
        public void onKeepAlive() { events.add("keepAlive"); }
        public void onFirstVideoFrame() { events.add("firstFrame"); }
        public void onStreamContinue() { events.add("continue"); }
        public void onStreamBuffering() { events.add("buffering"); }
        public void onGetVideoWH(int w, int h) { events.add(w + "x" + h); }
        public void onWifiQulityBad() { events.add("wifiBad"); }
        public void onOpenCameraFail() { events.add("cameraFail"); }
    };

    @Before
    public void setUp() {
        // The locator hands back the instance registered at start, and the first test checks that
        // a second lookup returns the very same object.
        service = ServiceLocator.getInstance().getService(LiveStreamService.class);
    }

    /**
     * Each call wraps a new SurfaceTexture, so no two helpers share a surface.
     */
    private static Surface surface() {
        return new Surface(new SurfaceTexture(false));
    }

    /**
     * Moves the main looper's clock forward by ms and runs every posted task that falls due within
     * that window.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private PushStreamHelperForFlutter pushHelper() {
        // The listener is registered before the helper is returned, so the first-frame callback of
        // a later startPreview is recorded.
        PushStreamHelperForFlutter helper = service.getPushStreamHelperForFlutter(app, surface(), 5L, 1001L, PUSH_URL, 1, true, 720, 1280);
        helper.registStreamEventListener(listener);
        return helper;
    }

    @Test
    public void theStartRegistersOneServiceWhoseInitRefusesTheEffectsLicence() {
        assertTrue(service instanceof LiveStreamServiceImpl);
        assertSame(service, ServiceLocator.getInstance().getService(LiveStreamService.class));
        // After init, the SDK's log listener reference points at this service, which is what
        // routes SDK log lines to it.
        service.init();
        assertSame(service, SDKToolkit.mLogListener.get());
        // Both the stored licence string and a plain file name are rejected.
        assertFalse(service.ikcveffectsLicenseCheck(LiveCommonStorage.getEffectsCheckLicense()));
        assertFalse(service.ikcveffectsLicenseCheck("effects.lic"));
        // The array holds a null element, and the test only requires that preloading it returns
        // without throwing.
        service.preloadLiveStream(new String[]{PULL_URL, null});
    }

    @Test
    public void sdkLogsGoToTheUploadDomainAndAsTrackModelsToTheTracker() throws Exception {
        // Try-with-resources closes both sinks when the test ends, including when it fails.
        try (UploadSink maidian = new UploadSink(); UploadSink tracker = new UploadSink()) {
            // The upload URL is set before Trackers.init so that tracker posts reach the tracker
            // sink and not a default address.
            TrackerConfigImpl.getInstance().setUploadUrl(tracker.url());
            Trackers.getInstance().init(app, TrackerConfigImpl.getInstance());
            service.init();
            service.setMaiDianUploadDomain(maidian.url());
            // The value field holds JSON as an escaped string, and the checks below expect its
            // streamid to come out as live_id and its bitrate 800 as the string "800".
            String push = "{\"keyname\":\"MultiMediaSendBitrate\",\"value\":\"{\\\"streamid\\\":\\\"L9\\\",\\\"bitrate\\\":800}\"}";
            SDKToolkit.logCallback(push);
            SDKToolkit.logCallback("{\"keyname\":\"playerlog\",\"PlayerLog\":[{\"id\":\"L9\",\"domain\":\"pull.example\"}]}");
            SDKToolkit.logCallback("{\"keyname\":\"playeropeninfo\",\"domain\":\"pull.example\",\"detail_time\":\"{\\\"all_time\\\":320}\"}");
            // An unknown keyname, for which no tracker event is checked.
            SDKToolkit.logCallback("{\"keyname\":\"other\"}");

            // bodyWith waits up to 5000 ms for a body naming the event, and event then picks that
            // event out of the body.
            JSONObject pushed = UploadSink.event(tracker.bodyWith("live_stream_push", 5000), "live_stream_push").getJSONObject("md_info");
            assertEquals("L9", pushed.getString("live_id"));
            assertEquals("800", pushed.getString("bitrate"));
            JSONObject log = UploadSink.event(tracker.bodyWith("live_stream_playerlog", 5000), "live_stream_playerlog").getJSONObject("md_info");
            assertEquals("pull.example", log.getString("domain"));
            assertEquals("2", log.getString("action"));
            JSONObject open = UploadSink.event(tracker.bodyWith("live_stream_open", 5000), "live_stream_open").getJSONObject("md_info");
            // all_time 320, nested in the detail_time string, is expected to come out as
            // duration_ms "320".
            assertEquals("320", open.getString("duration_ms"));
            // Polls at most 100 times at 20 ms, about 2 s, until the maidian sink has a body, and
            // then expects the first body to carry business "videosdk" and the raw push log
            // unchanged.
            for (int i = 0; i < 100 && maidian.bodies.isEmpty(); i++) DartSide.pause(20);
            assertEquals("videosdk", maidian.bodies.get(0).getString("business"));
            assertEquals(push, maidian.bodies.get(0).getString("push"));
        }
    }

    @Test
    public void pushHelperPreviewsPushesAndStops() {
        PushStreamHelperForFlutter helper = pushHelper();
        // The engine is captured now because after onDestroy the helper no longer leads to it.
        VideoManager engine = helper.mPushStreamManager.videoManager;
        helper.startPreview();
        idleFor(10);
        assertEquals("[firstFrame]", events.toString());
        helper.startPushStream();
        // Moving forward by exactly FIRST_KEEP_ALIVE_MS lets one keep-alive fire, giving two
        // events.
        idleFor(VideoManager.FIRST_KEEP_ALIVE_MS);
        assertEquals(PUSH_URL, engine.getSendingUrl());
        assertEquals("[firstFrame, keepAlive]", events.toString());

        helper.onDestroy();
        assertFalse(engine.isSending());
        assertFalse(engine.isPreviewing());
        assertNull(helper.mSurface);
        // A further full KEEP_ALIVE_MS adds nothing, so the count stays 2, which shows that
        // onDestroy cancelled the keep-alive timer.
        idleFor(VideoManager.KEEP_ALIVE_MS);
        assertEquals(2, events.size());
    }

    @Test
    public void pushHelperControlsReachTheEngine() {
        PushStreamHelperForFlutter helper = pushHelper();
        VideoManager engine = helper.mPushStreamManager.videoManager;
        int facing = helper.getCameraFacing();
        helper.switchCamera();
        // Facing values 0 and 1 swap under 1 - facing, so one switch must flip whichever the start
        // value was.
        assertEquals(1 - facing, helper.getCameraFacing());
        helper.enableVideoMirror(false);
        assertFalse(helper.videoMirror());
        assertFalse(engine.isFrontMirror());
        helper.setParamBeauty(2, 0.3f);
        helper.setParamFaceReshape(1, 0.4f);
        // A delta of 0 requires the engine to hold exactly the float that was passed in.
        assertEquals(0.3f, engine.getParamBeauty(2), 0f);
        assertEquals(0.4f, engine.getParamFaceReshape(1), 0f);
        helper.notifyMute(true);
        assertTrue(engine.isAudioMute());
        assertEquals(0, helper.getVoicePower());
    }

    @Test
    public void cameraFailureStopsThePushAndEmptyUrlsAreNotPushed() {
        PushStreamHelperForFlutter helper = pushHelper();
        VideoManager engine = helper.mPushStreamManager.videoManager;
        // An empty URL must not start sending.
        helper.mPushStreamManager.startPush("", "1001", true);
        assertFalse(engine.isSending());
        helper.startPushStream();
        // Event 14 is expected to reach the listener as cameraFail, stop sending and set the
        // manager's engine reference to null.
        engine.postEventForTest(14);
        idleFor(10);
        assertTrue(events.contains("cameraFail"));
        assertFalse(engine.isSending());
        assertNull(helper.mPushStreamManager.videoManager);
        // With the engine gone, control calls must not throw, and facing reads 0.
        helper.setParamBeauty(2, 0.3f);
        assertEquals(0, helper.getCameraFacing());
    }

    @Test
    public void fetchHelperPlaysReportsAndStops() {
        FetchStreamHelperForFlutter helper = service.getFetchStreamHelperForFlutter(app, surface(), 2, PULL_URL, 720, 1280);
        helper.setStreamEventListener(listener);
        helper.startPlay();
        VideoPlayer player = helper.mVideoPlayer;
        idleFor(10);
        assertTrue(player.isPlaying());
        assertEquals(PULL_URL, player.getStreamUrl());
        // The first frame comes before the size, and the size uses VideoPlayer's constants.
        assertEquals("[firstFrame, " + VideoPlayer.VIDEO_WIDTH + "x" + VideoPlayer.VIDEO_HEIGHT + "]", events.toString());
        // Events 5 and 6 are expected to show up as buffering followed by continue, in that order.
        player.postEventForTest(5);
        player.postEventForTest(6);
        idleFor(10);
        assertTrue(events.toString().endsWith("buffering, continue]"));

        helper.onDestroy();
        assertFalse(player.isPlaying());
        assertNull(helper.mVideoPlayer);
        assertNull(helper.mSurface);
    }

    @Test
    public void fetchHelperWithoutSurfacePlaysNothing() {
        // With a null surface, startPlay creates no player, and onDestroy must still be safe to
        // call.
        FetchStreamHelperForFlutter helper = service.getFetchStreamHelperForFlutter(app, null, 2, PULL_URL, 720, 1280);
        helper.startPlay();
        assertNull(helper.mVideoPlayer);
        helper.onDestroy();
    }
}
