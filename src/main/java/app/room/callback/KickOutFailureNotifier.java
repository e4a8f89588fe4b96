/*
 * Reports a failed kick-out as a pushed event instead of a call reply: the SDK error is logged,
 * wrapped by FlutterResponses.errorResponse and sent through the LiveSdkDelegate singleton.
 */
package app.room.callback;

import android.util.Log;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;
import live.flutter.plugin.LiveSdkDelegate;

import java.util.Map;

public class KickOutFailureNotifier implements Runnable {

    public final KickOutConnForwarder manager;

    public final NvwaError error;

    public KickOutFailureNotifier(KickOutConnForwarder manager, NvwaError error) {
        this.manager = manager;
        this.error = error;
    }

    @Override
    public void run() {
        Log.e("RoomManagerHelper", "onError() errorCode= " + error.errorCode + ", error.errorMessage= " + error.errorMessage);
        Map<String, Object> data = FlutterResponses.errorResponse(error.errorCode, error.errorMessage);
        // Shares its event name with KickOutSuccessNotifier, so listeners tell the outcomes apart
        // by the map's content.
        LiveSdkDelegate.getInstance().sendEvent("registerRoomKickOutCallback", data);
    }

}
