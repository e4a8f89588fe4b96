/*
 * Translates the argument map sent over the channel into the two configs the tracking SDK uses.
 * buildTrackerConfig writes user and device fields into the TrackerConfigImpl singleton, and
 * toAutoTrackConfig builds a fresh AutoTrackConfig. updateAutoTrackConfig later patches both the
 * live auto-track config and the singleton. Most fields skip a value equal to the text "null", so
 * the earlier value stays. Required keys are read with getString, which throws when a key is
 * missing; optional keys use optString, which gives an empty string instead.
 */
package flutter.autotrack.config;

import com.quavatro.ingkee.autotrack.AutoTrackConfig;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.tracker.TrackerConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrackConfigHelper {
    /**
     * Lowercase hex digits indexed by a 4-bit value from 0 to 15.
     */
    public static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Only appid is required. If it is missing, the JSONException is caught before any assignment,
     * and the returned config keeps its defaults. appToken and userToken are copied even when they
     * read "null", while configUrl and biz skip that value. debuggable is false when absent.
     */
    public static AutoTrackConfig toAutoTrackConfig(JSONObject args) {
        AutoTrackConfig initParams = new AutoTrackConfig();
        try {
            String appid = args.getString("appid");
            String configUrl = args.optString("configUrl");
            String appToken = args.optString("appToken");
            String userToken = args.optString("userToken");
            String biz = args.optString("biz");
            Boolean debuggable = args.optBoolean("debuggable");

            initParams.appid = appid;
            initParams.appToken = appToken;
            initParams.userToken = userToken;
            if (!"null".equals(configUrl)) {
                initParams.configUrl = configUrl;
            }
            if (!"null".equals(biz)) {
                initParams.biz = biz;
            }
            initParams.debuggable = debuggable;
        } catch (JSONException e){
            e.printStackTrace();
        }
        return initParams;
    }

    public static TrackerConfig buildTrackerConfig(JSONObject args) {
        // In initAutoTrack this runs before AutoTrackManager.initAutoTrack, so it holds whatever
        // the manager reports at that moment.
        String sourceInfo= AutoTrackManager.getInstance().getSourceInfo();
        try {
            // Every key from uid through oaid is required, and all are read before any setter
            // runs. The first missing key therefore skips every setter, leaves the singleton
            // unchanged and makes the method return null.
            String uid = args.getString("uid");
            String cv = args.getString("cv");
            String lc = args.getString("lc");
            String cc = args.getString("cc");
            String devi = args.getString("devi");
            String smid = args.getString("smid");
            String uploadUrl = args.getString("uploadUrl");
            // required key; its value is not used here
            args.getString("biz");
            String oaid = args.getString("oaid");
            // A missing ndid gives an empty string, which is not "null", so it overwrites any
            // stored ndid with empty text.
            String ndid = args.optString("ndid");
            boolean debuggable = args.optBoolean("debuggable");

            if (!"null".equals(uid)) {
                TrackerConfigImpl.getInstance().setUid(uid);
            }
            if (!"null".equals(cv)) {
                TrackerConfigImpl.getInstance().setCv(cv);
            }
            if (!"null".equals(lc)) {
                TrackerConfigImpl.getInstance().setLc(lc);
            }
            if (!"null".equals(cc)) {
                TrackerConfigImpl.getInstance().setCc(cc);
            }
            if (!"null".equals(devi)) {
                TrackerConfigImpl.getInstance().setDevi(devi);
            }
            if (!"null".equals(smid)) {
                TrackerConfigImpl.getInstance().setSmid(smid);
            }
            if (!"null".equals(uploadUrl)) {
                TrackerConfigImpl.getInstance().setUploadUrl(uploadUrl);
            }
            if (!"null".equals(oaid)) {
                TrackerConfigImpl.getInstance().setOaid(oaid);
            }
            if (!"null".equals(ndid)) {
                TrackerConfigImpl.getInstance().setNdid(ndid);
            }
            if (!"null".equals(sourceInfo)) {
                TrackerConfigImpl.getInstance().setSourceInfo(sourceInfo);
            }
            // Written unconditionally, so an absent flag resets debuggable to false.
            TrackerConfigImpl.getInstance().setDebuggable(debuggable);
            return TrackerConfigImpl.getInstance();
        } catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null without touching the tracker singleton when auto-track has no config yet. Every
     * key is optional here. A missing key gives an empty string, which is not "null" and so
     * replaces the stored value; only an explicit "null" leaves a field alone. Example: {uid:
     * "42"} sets uid to 42 and sets cv, lc, cc, devi, uploadUrl, oaid, ndid, smid, configUrl and
     * biz to empty text.
     */
    public static  AutoTrackConfig updateAutoTrackConfig(JSONObject args){
        AutoTrackConfig autoTrackConfig = AutoTrackManager.getInstance().getAutoTrackConfig();
        if (autoTrackConfig == null) return null;

        String uid = args.optString("uid");
        String cv = args.optString("cv");
        String lc = args.optString("lc");
        String cc = args.optString("cc");
        String devi = args.optString("devi");
        String configUrl = args.optString("configUrl");
        String uploadUrl = args.optString("uploadUrl");
        String biz = args.optString("biz");
        String oaid = args.optString("oaid");
        String ndid = args.optString("ndid");
        String smid = args.optString("smid");


        // Only configUrl and biz of the auto-track config can change here. appid, the tokens and
        // debuggable keep the values set at init.
        if (!"null".equals(configUrl)) {
            autoTrackConfig.configUrl = configUrl;
        }
        if (!"null".equals(biz)) {
            autoTrackConfig.biz = biz;
        }

        if (!"null".equals(uid)) {
            TrackerConfigImpl.getInstance().setUid(uid);
        }
        if (!"null".equals(cv)) {
            TrackerConfigImpl.getInstance().setCv(cv);
        }
        if (!"null".equals(lc)) {
            TrackerConfigImpl.getInstance().setLc(lc);
        }
        if (!"null".equals(cc)) {
            TrackerConfigImpl.getInstance().setCc(cc);
        }
        if (!"null".equals(devi)) {
            TrackerConfigImpl.getInstance().setDevi(devi);
        }
        if (!"null".equals(uploadUrl)) {
            TrackerConfigImpl.getInstance().setUploadUrl(uploadUrl);
        }
        if (!"null".equals(oaid)) {
            TrackerConfigImpl.getInstance().setOaid(oaid);
        }
        if (!"null".equals(ndid)) {
            TrackerConfigImpl.getInstance().setNdid(ndid);
        }
        if (!"null".equals(smid)) {
            TrackerConfigImpl.getInstance().setSmid(smid);
        }
        return autoTrackConfig;
    }

    /**
     * Exposes the six fields that toAutoTrackConfig sets, under the same key names. The Dart side
     * thus reads back its init values plus any refreshed configUrl and biz.
     */
    public static Map<String,Object> toMap(AutoTrackConfig initConfig){
        Map<String,Object> data= new HashMap<String,Object>();
        data.put("appid", initConfig.appid);
        data.put("configUrl", initConfig.configUrl);
        data.put("appToken", initConfig.appToken);
        data.put("userToken", initConfig.userToken);
        data.put("biz", initConfig.biz);
        data.put("debuggable", initConfig.debuggable);
        return data;
    }
}
