/*
 * Checks AutoTrackConfigHelper's conversions from JSON. toAutoTrackConfig turns JSON nulls and
 * absent keys into null fields, with debuggable false. buildTrackerConfig fills the shared
 * TrackerConfigImpl singleton only when all required keys are present. The devi setter stores its
 * value reversed and hex encoded.
 */
package flutter.autotrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavatro.ingkee.autotrack.AutoTrackConfig;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoTrackConfigHelperTest {
    @Test
    public void dartNullLeavesConfigUrlAndBizUnsetAndDebuggableDefaultsFalse() throws Exception {
        // JSONObject.NULL stands for a null sent from Dart; it must come out as a Java null and
        // not as a string.
        AutoTrackConfig c = AutoTrackConfigHelper.toAutoTrackConfig(
                new JSONObject().put("appid", "1").put("configUrl", JSONObject.NULL).put("biz", JSONObject.NULL));
        assertEquals("1", c.appid);
        assertNull(c.configUrl);
        assertNull(c.biz);
        assertEquals(false, c.debuggable);
    }

    @Test
    public void missingAppidGivesABlankConfig() {
        assertNull(AutoTrackConfigHelper.toAutoTrackConfig(new JSONObject()).appid);
    }

    @Test
    public void trackerConfigNeedsEveryRequiredKey() throws Exception {
        // Seeds uid so that the failed build below can be seen to leave the singleton untouched.
        TrackerConfigImpl.getInstance().setUid("before");
        JSONObject args = new JSONObject().put("uid", "u").put("cv", "c").put("lc", "l").put("cc", "cc")
                .put("devi", "d").put("smid", "s").put("uploadUrl", "x").put("biz", "b");
        // oaid is still missing, so the helper answers null and writes nothing; uid stays
        // "before".
        assertNull(AutoTrackConfigHelper.buildTrackerConfig(args));
        assertEquals("before", TrackerConfigImpl.getInstance().getUid());
        args.put("oaid", "o");
        // With oaid added, the helper answers the singleton itself, now holding the new values.
        assertEquals(TrackerConfigImpl.getInstance(), AutoTrackConfigHelper.buildTrackerConfig(args));
        assertEquals("u", TrackerConfigImpl.getInstance().getUid());
    }

    @Test
    public void deviIsSentReversedAndHexEncoded() {
        // "ab" reversed is "ba", whose byte values 0x62 and 0x61 give "6261".
        TrackerConfigImpl.getInstance().setDevi("ab");
        assertEquals("6261", TrackerConfigImpl.getInstance().getDevi());
    }
}
