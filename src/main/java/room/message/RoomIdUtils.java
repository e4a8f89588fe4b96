/*
 * Checks whether a server response belongs to a given room by comparing its liveid field.
 */
package room.message;

import android.text.TextUtils;

import org.json.JSONObject;

public class RoomIdUtils {

    public static boolean isSameRoom(JSONObject response, String rid) {
        if (response == null) {
            return false;
        }
        String liveId = RoomIdUtils.getLiveId(response);
        // A missing liveid reads as "0" and also matches. For example, liveid "42" with rid "42"
        // gives true, and with rid "7" gives false.
        if (TextUtils.equals(liveId, rid) || TextUtils.equals(liveId, "0")) {
            return true;
        }
        return false;
    }

    public static String getLiveId(JSONObject response) {
        return response.optString("liveid", "0");
    }
}
