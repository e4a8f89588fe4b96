/*
 * Checks the tracker singleton's upload path against an UploadSink, which is set up anew before
 * each test with a Config pointing at a fresh sink and closed afterwards. Config returns fixed
 * identity strings, one extra key and a short retry interval. Tests cover batching of events that
 * are not real-time, retry after a failed response, the cap on attempts, and turning the fields of
 * a @Track-annotated model into md_info.
 */
package com.quavatro.ingkee.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.maila.buylive.DartSide;
import com.maila.buylive.UploadSink;
import com.quavatro.ingkee.tracker.annotation.Track;
import java.util.HashMap;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {
    private UploadSink sink;

    /**
     * The annotation supplies the event id, the event type and the real-time flag. The instance
     * field is expected to end up in md_info, while the static field is left out.
     */
    @Track(isRealTime = true, md_eid = "model_event", md_etype = "quality")
    public static class Model {
        public String live_id = "L1";
        public static String ignored = "x";
    }

    private static class Config implements TrackerConfig {
        final String url;
        Config(String url) { this.url = url; }
        public String getUid() { return "u"; }
        public String getCv() { return "cv"; }
        public String getLc() { return "lc"; }
        public String getCC() { return "cc"; }
        public String getDevi() { return "d"; }
        public String getSmid() { return "s"; }
        public String getOaid() { return "o"; }
        public String getNdid() { return "n"; }
        public String getSourceInfo() { return "src"; }
        public String getUploadUrl() { return url; }
        public boolean isDebuggable() { return true; }
        /**
         * Each extra is expected at the top level of the uploaded body, next to source_info.
         */
        @Override public HashMap<String, String> getExtras() {
            HashMap<String, String> m = new HashMap<>();
            m.put("extra_key", "extra_value");
            return m;
        }
        /**
         * A small retry interval, so repeated attempts finish well inside the waits used below.
         */
        @Override public int getRetryInterval() { return 50; }
    }

    @Before
    public void start() throws Exception {
        sink = new UploadSink();
        Trackers.getInstance().init(RuntimeEnvironment.getApplication(), new Config(sink.url()));
    }

    @After
    public void stop() {
        sink.close();
    }

    private static HashMap<String, Object> info(String k, Object v) {
        HashMap<String, Object> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    @Test
    public void eventsThatAreNotRealTimeGoTogether() throws Exception {
        // The false last argument marks the event as not real-time, and both such events are
        // expected to arrive in the same body.
        Trackers.getInstance().sendTrackData(info("n", 1), "batch_a", "t", false);
        Trackers.getInstance().sendTrackData(info("n", 2), "batch_b", "t", false);
        JSONObject body = sink.bodyWith("batch_a", 5000);
        assertNotNull(UploadSink.event(body, "batch_b"));
        assertEquals("extra_value", body.getString("extra_key"));
        assertEquals("src", body.getString("source_info"));
    }

    @Test
    public void aFailedUploadIsTriedAgain() {
        // The sink fails one request, so the upload succeeds on the second attempt, for two
        // requests in all.
        sink.failures = 1;
        Trackers.getInstance().sendTrackData(info("n", 1), "retried", "t", true);
        assertNotNull(sink.bodyWith("retried", 5000));
        assertEquals(2, sink.requests);
    }

    @Test
    public void uploadsStopAfterMaxAttempts() {
        sink.failures = 100;
        Trackers.getInstance().sendTrackData(info("n", 1), "lost", "t", true);
        // After 600 ms the request count must equal MAX_ATTEMPTS, so failures keep being retried
        // up to the cap and not beyond it.
        DartSide.pause(600);
        assertEquals(Trackers.MAX_ATTEMPTS, sink.requests);
    }

    @Test
    public void trackModelFieldsBecomeMdInfo() throws Exception {
        Trackers.getInstance().sendTrackData(new Model());
        JSONObject event = UploadSink.event(sink.bodyWith("model_event", 5000), "model_event");
        assertEquals("quality", event.getString("md_etype"));
        assertEquals("L1", event.getJSONObject("md_info").getString("live_id"));
        assertEquals(false, event.getJSONObject("md_info").has("ignored"));
    }
}
