/*
 * Takes JSON status messages, chooses a branch by their keyname field, maps the payload into a
 * model with Gson and sends a matching tracking event through Trackers. Bitrate messages hold
 * their model as a JSON string in value. Player logs come as a PlayerLog array and send one event
 * per entry. Open info is read from the whole message. Callers share one instance through
 * instanceHolder, and the report methods turn numeric fields into strings before sending.
 */
package app.stream.track;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavatro.ingkee.tracker.Trackers;
import com.obronix.common.baselibcomponent.base.Singleton;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.streamcomponent.track.IpAddressManager;
import com.obronix.common.streamcomponent.track.TrackLiveStreamOpen;
import com.obronix.common.streamcomponent.track.TrackLiveStreamPlayerlog;
import com.obronix.common.streamcomponent.track.TrackLiveStreamPush;
import com.obronix.common.streamcomponent.track.model.LivePublishStatusModelStream;
import com.obronix.common.streamcomponent.track.model.PlayerOpenInfoModelStream;
import com.obronix.common.streamcomponent.track.model.PlayerStreamLogModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import shared.platform.lib.base.utils.StringUtils;

public class SdkLogger {

    /**
     * Holder that getInstance reads; TrackerSingleton supplies the factory that builds the shared
     * logger.
     */
    public static Singleton<SdkLogger> instanceHolder = new TrackerSingleton();

    public Gson gson = new Gson();

    public static SdkLogger getInstance() {
        return instanceHolder.get();
    }

    public SdkLogger() {

    }

    /**
     * Null or empty input returns at once. Malformed JSON or a top-level value that is not an
     * object makes Gson throw, and nothing here catches it.
     */
    public void handleMessage(String str) {
        if (StringUtils.isEmpty(str)) return;
        JsonParser parser = new JsonParser();
        JsonObject obj = parser.parse(str).getAsJsonObject();
        if (obj == null || !obj.has("keyname")) {
            return;
        }

        String type = obj.get("keyname").getAsString();

        if (TextUtils.isEmpty(type)) return;
        // Lower-casing makes the match ignore case, so a keyname of "PlayerLog" takes the
        // "playerlog" branch. Unknown keynames fall through every branch and send nothing.
        type = type.toLowerCase(Locale.getDefault());

        if ("multimediasendbitrate".equals(type)) {
            if (obj.has("value")) {
                String value = obj.get("value").getAsString();

                if (!TextUtils.isEmpty(value)) {
                    // The value field holds JSON encoded as a string, so it is parsed a second
                    // time to get the object the push model is read from.
                    JsonElement element = parser.parse(value);
                    JsonObject jObj = element.getAsJsonObject();

                    LivePublishStatusModelStream model = gson.fromJson(jObj, LivePublishStatusModelStream.class);
                    reportPush(model);
                }
            }

        } else if ("playerlog".equals(type)) {
            if (obj.has("PlayerLog")) {
                JsonArray jsonArray = obj.get("PlayerLog").getAsJsonArray();

                // An empty array returns before Gson runs, so no player log events are sent.
                if (jsonArray == null || jsonArray.size() < 1) return;
                // The token supplies the generic type ArrayList<PlayerStreamLogModel>, which lets
                // Gson build typed list elements rather than plain maps.
                ArrayList<PlayerStreamLogModel> array = gson.fromJson(jsonArray, new PlayerLogListToken(this).getType());
                reportPlayerLogs(array);
            }
        } else if ("playeropeninfo".equals(type)) {
            // Open info has no nested payload, so the whole message object, keyname included, is
            // mapped onto the model.
            PlayerOpenInfoModelStream model = gson.fromJson(obj, PlayerOpenInfoModelStream.class);
            reportOpenInfo(model);
        }
    }

    /**
     * Copies the push status into a push event. Numeric fields become strings through string
     * concatenation, so a bitrate of 800 is sent as "800". pk_fighting is always sent as "0".
     */
    public final void reportPush(LivePublishStatusModelStream scrStats) {
        TrackLiveStreamPush trackStreamPush = new TrackLiveStreamPush();
        trackStreamPush.live_id = scrStats.streamid;
        trackStreamPush.timestamp = System.currentTimeMillis() + "";
        trackStreamPush.bitrate = scrStats.bitrate + "";
        trackStreamPush.encoder = scrStats.encoder + "";
        trackStreamPush.connect = scrStats.connect + "";
        trackStreamPush.stream_type = scrStats.stream_type;
        trackStreamPush.server_ip = scrStats.server_ip;
        trackStreamPush.domain = scrStats.domain;
        trackStreamPush.resolution = scrStats.resolution;
        trackStreamPush.fps = scrStats.fps + "";
        trackStreamPush.delaytime = scrStats.delaytime + "";
        trackStreamPush.capturefps = scrStats.capturefps + "";
        trackStreamPush.expos_value = scrStats.exposure_value + "";
        trackStreamPush.expos_point = scrStats.exposure_point + "";
        trackStreamPush.custom = scrStats.custom + "";
        trackStreamPush.pk_fighting = "0";

        Trackers.getInstance().sendTrackData(trackStreamPush);
    }

    /**
     * Sends one player log event per list entry, in list order. A null or empty list sends
     * nothing.
     */
    public final void reportPlayerLogs(ArrayList<PlayerStreamLogModel> array) {
        if (array == null || array.size() < 1) return;
        IpAddressManager ipmgr = IpAddressManager.getInstance();
        // The client IP is read once before the loop, so every event in this batch carries the
        // same cip.
        String cip = ipmgr.getIp();

        TrackLiveStreamPlayerlog playerlog;

        // A fresh event object is built for each entry, so no field carries over from the previous
        // log.
        for (PlayerStreamLogModel log : array) {
            playerlog = new TrackLiveStreamPlayerlog();
            playerlog.live_uid = "";
            playerlog.live_id = log.id;
            playerlog.live_type = "0";
            playerlog.bitrate = log.bitrate + "";
            playerlog.buf_d = log.buf_d + "";
            playerlog.buf_t = log.buf_t + "";
            playerlog.connect = log.conn + "";
            playerlog.domain = log.domain;
            playerlog.height = log.height + "";
            playerlog.width = log.width + "";
            playerlog.cip = cip;
            playerlog.optimize = log.optimize + "";
            playerlog.server = log.server;
            playerlog.start_time = log.start + "";
            playerlog.end_time = log.finish + "";
            playerlog.status = log.status + "";
            playerlog.pz_buff = log.pz_buff + "";
            playerlog.pz_diff = log.pz_diff + "";
            playerlog.stream_type = log.stream_type;
            playerlog.enter = "";
            playerlog.action = "2";
            playerlog.player_buff = log.player_buff + "";
            playerlog.custom = log.custom;

            Trackers.getInstance().sendTrackData(playerlog);
        }
    }


    public volatile PlayerOpenInfoModelStream lastOpenInfo = null;

    /**
     * Builds one open event from the model. It still sends an event when the model is null, with
     * empty domain, server and detail text and a duration of "0".
     */
    public final void reportOpenInfo(PlayerOpenInfoModelStream model) {
        int allTime = 0;
        String domain = "";
        String server = "";
        String details = "";

        if (model != null) {
            domain = model.getDomain();
            server = model.getServer();
            details = model.getDetail_time();

            if (TextUtils.isEmpty(domain)) {
                domain = model.getDomain();
            }
            if (TextUtils.isEmpty(server)) {
                server = model.getServer();
            }
            if (TextUtils.isEmpty(details)) {
                details = model.getDetail_time();
            }
        }

        // detail_time must be a JSON object with an integer all_time. For example,
        // {"all_time":350} gives duration_ms "350". If the text fails to parse or lacks the key,
        // the stack trace is printed and the duration stays 0.
        if (!TextUtils.isEmpty(details)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(details);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                try {
                    allTime = jsonObject.getInt("all_time");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        TrackLiveStreamOpen streamOpen = new TrackLiveStreamOpen();
        streamOpen.domain = domain;
        // The live id comes from shared storage, not from the model.
        streamOpen.live_id = LiveCommonStorage.getLiveId();
        streamOpen.duration_ms = allTime + "";
        streamOpen.live_type = "1";

        streamOpen.enter = "";
        streamOpen.server = server;
        // The raw detail text is sent unchanged, even when it could not be parsed.
        streamOpen.detail_time = details;
        streamOpen.click_to_start_duration_ms = "";

        Trackers.getInstance().sendTrackData(streamOpen);
    }


}
