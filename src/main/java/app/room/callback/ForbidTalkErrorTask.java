/*
 * Reports a failure of the mute-notification listener to Dart. It logs the error, then sends an
 * error map built from its code and message.
 */
package app.room.callback;

import android.util.Log;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;

import live.flutter.plugin.LiveSdkDelegate;

import java.util.Map;

public class ForbidTalkErrorTask implements Runnable {

    public final ForbidConnForwarder owner;
    public final NvwaError error;

    public ForbidTalkErrorTask(ForbidConnForwarder forbidConnListener, NvwaError error) {
        owner = forbidConnListener;
        this.error = error;
    }

    @Override
    public void run() {
        Log.e("RoomManagerHelper", "onError() errorCode= " + error.errorCode + ", error.errorMessage= " + error.errorMessage);

        Map<String, Object> params = FlutterResponses.errorMap(error.errorCode, error.errorMessage);
        // Uses the same event name as ForbidTalkNotifyTask, so Dart must tell a failure from a
        // notification by the map's content.
        LiveSdkDelegate.getInstance().sendEvent("registerRoomForbidTalkCallback", params);
    }

}
