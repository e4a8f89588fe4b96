/*
 * Forwards live status changes to Dart as "registerLiveStatusChangedCallback" events through the
 * delegate's channel. Errors are sent under the same event name.
 */
package live.flutter.plugin;

import com.google.gson.JsonObject;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;

import live.flutter.plugin.response.FlutterResponses;
import app.sytato.room.stream.listener.LiveStatusListener;

import java.util.Map;

public class LiveStatusCallback implements LiveStatusListener<LiveStatusEntity> {
    public final LiveSdkDelegate delegate;

    public LiveStatusCallback(LiveSdkDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onNewData(LiveStatusEntity data) {
        Map<String, Object> resp = FlutterResponses.successMap();
        JsonObject object = new JsonObject();
        if (data != null) {
            object.addProperty("status", data.status);
        }
        // "data" is always a JSON string. With null data it is "{}"; otherwise it is an object
        // holding only the status, e.g. {"status":1} for a numeric status of 1.
        resp.put("data", object.toString());
        delegate.sendEvent("registerLiveStatusChangedCallback", resp);
    }

    @Override
    public void onError(NvwaError error) {
        Map<String, Object> resp = FlutterResponses.errorMap(error.errorCode, error.errorMessage);
        delegate.sendEvent("registerLiveStatusChangedCallback", resp);
    }
}
