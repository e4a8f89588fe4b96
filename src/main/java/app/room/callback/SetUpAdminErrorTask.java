/*
 * Reports an administrator-listener failure to Dart. It logs the error code and message and sends
 * them as an error map.
 */
package app.room.callback;

import android.util.Log;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;

import live.flutter.plugin.LiveSdkDelegate;

import java.util.Map;

public class SetUpAdminErrorTask implements Runnable {
    public final SetUpAdminConnForwarder owner;
    public final NvwaError error;

    public SetUpAdminErrorTask(SetUpAdminConnForwarder setUpAdminConnListener, NvwaError error) {
        this.owner = setUpAdminConnListener;
        this.error = error;
    }

    @Override
    public void run() {
        Log.e("RoomManagerHelper", "onError() errorCode= " + error.errorCode + ", error.errorMessage= " + error.errorMessage);

        Map<String, Object> params = FlutterResponses.errorMap(error.errorCode, error.errorMessage);
        // Same event name as SetUpAdminNotifyTask, so Dart separates errors from notifications by
        // the map's content, not by the event.
        LiveSdkDelegate.getInstance().sendEvent("registerRoomSetupAdministratorsCallback", params);
    }
}
