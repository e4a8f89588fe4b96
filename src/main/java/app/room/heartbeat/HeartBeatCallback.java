/*
 * Receives the outcome of each heartbeat send and only logs it: a failure with its code and cause
 * message, a success with a fixed line. Nothing is retried or fed back into the schedule.
 */
package app.room.heartbeat;

import com.obronix.common.roomcomponent.api.RoomCallback;

import org.json.JSONObject;

import app.log.AppLog;

public class HeartBeatCallback implements RoomCallback {
    public final RoomHeartBeat roomHeartBeat;

    public HeartBeatCallback(RoomHeartBeat roomHeartBeat) {
        this.roomHeartBeat = roomHeartBeat;
    }

    @Override
    public void onFail(int i, Throwable throwable) {
        AppLog.info("RoomHeartBeat", "send room fail code:" + i + "---cause:" + throwable.getMessage(), new Object[0]);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        AppLog.info("RoomHeartBeat", "send room heartbeat success", new Object[0]);
    }
}
