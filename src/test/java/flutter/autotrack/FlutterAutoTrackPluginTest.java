/*
 * Exercises the flutter_ikautotrack method channel as Dart would call it, from a launched app.
 * Before each test, start clears the AutoTrackManager singleton's config by reflection, opens an
 * UploadSink and walks through the privacy dialog into the main activity. Tests call initAutoTrack
 * with initArgs, whose uploadUrl points at the sink. They then read the config back, refresh it,
 * or send events and wait for the sink to receive a body naming the event id. Clearing the
 * singleton keeps a config set by an earlier test in the same process out of the next test's
 * getAutoTrackConfig answers.
 */
package flutter.autotrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.maila.buylive.DartSide;
import com.maila.buylive.MainActivity;
import com.maila.buylive.R;
import com.maila.buylive.UploadSink;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutterAutoTrackPluginTest {
    private static final String CHANNEL = "flutter_ikautotrack";
    private final DartSide app = new DartSide();
    private UploadSink sink;

    @Before
    public void start() throws Exception {
        // The field is private, so it is reached by reflection. Setting it to null before launch
        // gives the before-init and no-appid tests a null config to start from.
        Field config = AutoTrackManager.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(AutoTrackManager.getInstance(), null);
        sink = new UploadSink();
        app.launch();
        // Confirms the privacy dialog shown at launch; only then does startMain open the main
        // activity used by the channel calls.
        app.click(R.id.dialog_private_confirm_btn);
        app.startMain();
    }

    @After
    public void stop() {
        // Closes the sink opened in start so each test gets its own.
        sink.close();
    }

    /**
     * Builds a full initAutoTrack argument map on every call, so a test may remove or change keys
     * without touching other tests. uploadUrl is the sink's address, so uploads can be asserted
     * on.
     */
    private HashMap<String, Object> initArgs() {
        HashMap<String, Object> a = new HashMap<>();
        a.put("uid", "7");
        a.put("cv", "1.0.0");
        a.put("lc", "lc1");
        a.put("cc", "cc1");
        a.put("devi", "dev12");
        a.put("smid", "sm1");
        a.put("oaid", "oa1");
        a.put("ndid", "nd1");
        a.put("biz", "live");
        a.put("uploadUrl", sink.url());
        a.put("appid", "1001");
        a.put("configUrl", "http://config.example/autotrack");
        a.put("appToken", "at");
        a.put("userToken", "ut");
        a.put("debuggable", true);
        return a;
    }

    private DartSide.Reply init(HashMap<String, Object> args) {
        return app.call(CHANNEL, "initAutoTrack", args);
    }

    @Test
    public void initAutoTrackAnswersAndKeepsTheConfig() {
        // getAutoTrackConfig answers a map keyed like the init arguments, holding the values init
        // was given.
        assertEquals("success", init(initArgs()).kind);
        Map<?, ?> config = (Map<?, ?>) app.call(CHANNEL, "getAutoTrackConfig", null).value;
        assertEquals("1001", config.get("appid"));
        assertEquals("http://config.example/autotrack", config.get("configUrl"));
        assertEquals("at", config.get("appToken"));
        assertEquals("ut", config.get("userToken"));
        assertEquals("live", config.get("biz"));
        assertEquals(true, config.get("debuggable"));
    }

    @Test
    public void getAutoTrackConfigBeforeInitAnswersNull() {
        DartSide.Reply reply = app.call(CHANNEL, "getAutoTrackConfig", null);
        assertEquals("success", reply.kind);
        assertNull(reply.value);
    }

    @Test
    public void refreshAutoTrackConfigChangesTheValues() throws Exception {
        init(initArgs());
        HashMap<String, Object> change = new HashMap<>();
        change.put("configUrl", "http://config.example/v2");
        change.put("biz", "shop");
        change.put("uid", "8");
        change.put("uploadUrl", null); // Dart sends null for what stays
        // Keys with values change; uploadUrl, sent as null, stays on the sink, which is why the
        // next upload still arrives and carries uid 8.
        assertEquals("success", app.call(CHANNEL, "refreshAutoTrackConfig", change).kind);
        Map<?, ?> config = (Map<?, ?>) app.call(CHANNEL, "getAutoTrackConfig", null).value;
        assertEquals("http://config.example/v2", config.get("configUrl"));
        assertEquals("shop", config.get("biz"));
        sendTrackData("after_refresh");
        assertEquals("8", sink.bodyWith("after_refresh", 5000).getString("uid"));
    }

    @Test
    public void getSourceInfoNamesTheNativePage() {
        init(initArgs());
        // Pausing and resuming the main activity records it as the page that getSourceInfo then
        // reports by class name.
        app.main.pause().resume();
        assertEquals(MainActivity.class.getName(), app.call(CHANNEL, "getSourceInfo", null).value);
    }

    /**
     * Sends one real-time click event with a one-entry md_info map; callers find its upload by
     * searching the sink for eid.
     */
    private DartSide.Reply sendTrackData(String eid) {
        HashMap<String, Object> args = new HashMap<>();
        HashMap<String, Object> info = new HashMap<>();
        info.put("room", "r1");
        args.put("eid", eid);
        args.put("etype", "click");
        args.put("md_info", info);
        args.put("isRealTime", true);
        return app.call(CHANNEL, "sendTrackData", args);
    }

    @Test
    public void sendTrackDataReachesTheSinkWithTheCommonFields() throws Exception {
        init(initArgs());
        assertEquals("success", sendTrackData("live_click").kind);
        // bodyWith polls the sink, bounded by 5000, for a body that mentions live_click, and
        // answers null if none came.
        JSONObject body = sink.bodyWith("live_click", 5000);
        assertNotNull(body);
        // Event fields sit inside the body's entry for this event, with etype renamed md_etype,
        // while the common fields from init are read at the top level of the body.
        JSONObject event = UploadSink.event(body, "live_click");
        assertEquals("click", event.getString("md_etype"));
        assertEquals("r1", event.getJSONObject("md_info").getString("room"));
        assertEquals("7", body.getString("uid"));
        assertEquals("1.0.0", body.getString("cv"));
        assertEquals("lc1", body.getString("lc"));
        assertEquals("cc1", body.getString("cc"));
        assertEquals("sm1", body.getString("smid"));
        assertEquals("oa1", body.getString("oaid"));
        assertEquals("nd1", body.getString("ndid"));
        // reversed "21ved", then hex
        assertEquals("3231766564", body.getString("devi"));
    }

    @Test
    public void pauseAndResumeOfTheHostActivitySendAPageEvent() throws Exception {
        init(initArgs());
        // The second pause after a resume is what ends the page visit and produces the page event
        // checked below.
        app.main.pause().resume().pause();
        JSONObject body = sink.bodyWith(AutoTrackManager.EID_PAGE, 5000);
        assertNotNull(body);
        JSONObject info = UploadSink.event(body, AutoTrackManager.EID_PAGE).getJSONObject("md_info");
        assertEquals(MainActivity.class.getName(), info.getString("page"));
        assertEquals("1001", info.getString("appid"));
        // refer ends with an arrow and the current page, so the page the visit came from stands
        // before it.
        assertEquals(true, info.getString("refer").endsWith("->" + MainActivity.class.getName()));
    }

    @Test
    public void initAutoTrackWithoutAppidStartsOnlyTheTracker() throws Exception {
        HashMap<String, Object> args = initArgs();
        // Without appid no config is kept, so getAutoTrackConfig answers null, yet the tracker
        // still uploads events sent afterwards.
        args.remove("appid");
        assertEquals("success", init(args).kind);
        assertNull(app.call(CHANNEL, "getAutoTrackConfig", null).value);
        sendTrackData("no_appid");
        assertNotNull(sink.bodyWith("no_appid", 5000));
    }
}
