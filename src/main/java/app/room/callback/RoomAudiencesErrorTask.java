/*
 * Reports an audience-listener failure to Dart. It logs the error code and message, then sends
 * them as an error map on the "registerRoomAudiencesChangeCallback" event.
 */
package app.room.callback;

import android.util.Log;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;

import live.flutter.plugin.LiveSdkDelegate;

import java.util.Map;

public class RoomAudiencesErrorTask implements Runnable {
    public final NvwaError error;
    public final RoomAudiencesCallback handler;

    public RoomAudiencesErrorTask(RoomAudiencesCallback roomAudiencesListener, NvwaError error) {
        this.error = error;
        this.handler = roomAudiencesListener;
    }

    @Override
    public void run() {
        Log.e("RoomManagerHelper", "onError() errorCode= " + error.errorCode + ", error.errorMessage= " + error.errorMessage);
        Map<String, Object> params = FlutterResponses.errorMap(error.errorCode, error.errorMessage);
        // Shares its event name with RoomAudiencesSuccessTask, so Dart must distinguish an error
        // from an audience update by the map's content.
        LiveSdkDelegate.getInstance().sendEvent("registerRoomAudiencesChangeCallback", params);
    }
}
