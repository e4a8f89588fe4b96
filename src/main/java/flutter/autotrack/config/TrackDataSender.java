/*
 * Forwards one tracking event from the channel to Trackers. handleSendTrackData unpacks the call
 * and always replies success with null. sendTrackData reads the event id, the type, the real-time
 * flag and the payload map, and drops the event when any of them is missing or of the wrong type.
 */
package flutter.autotrack.config;

import com.quavatro.ingkee.tracker.Trackers;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackDataSender {
    /**
     * Answers null once the event is handed to Trackers (or dropped for bad arguments).
     */
    public static void  handleSendTrackData(MethodCall call, MethodChannel.Result result){
        HashMap<String, Object> arguments = (HashMap<String, Object>)call.arguments;
        sendTrackData(arguments);
        result.success(null);
    }

    public static void sendTrackData(HashMap<String, Object> arguments) {
        JSONObject args = new JSONObject(arguments);
        try {
            String eid = args.getString("eid");
            String etype = args.getString("etype");
            // md_info must convert to a JSON object. Its top-level entries are copied into a plain
            // HashMap, and nested values stay as the org.json values they were wrapped into.
            JSONObject mdInfo = args.getJSONObject("md_info");
            HashMap<String, Object> md_info_map = new HashMap<>();
            for (Iterator<String> key = mdInfo.keys(); key.hasNext();) {
                String k = String.valueOf(key.next());
                md_info_map.put(k,mdInfo.get(k));
            }
            boolean isRealTime = args.getBoolean("isRealTime");
            Trackers.getInstance().sendTrackData(md_info_map,eid,etype,isRealTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
