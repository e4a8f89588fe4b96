/*
 * Forwards anchor push-behaviour status to Dart as "registerAnchorStateChangedCallback" events and
 * logs the status when it is present. Errors are sent under the same event name with the error
 * map.
 */
package live.flutter.plugin;

import android.util.Log;

import com.google.gson.JsonObject;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;

import live.flutter.plugin.response.FlutterResponses;
import app.sytato.room.stream.listener.PushBehaviorStatusListener;

import java.util.Map;

public class PushBehaviorCallback implements PushBehaviorStatusListener<PushBehaviorStatusEntity> {
    public final LiveSdkDelegate delegate;

    public PushBehaviorCallback(LiveSdkDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onNewData(PushBehaviorStatusEntity data) {
        // This guard covers only the log; the status read below is guarded separately.
        if (data != null) {
            Log.d("LiveSdk", "主播行为状态--> entity.status==" + data.status);
        }
        // Built like the live status events: "data" is "{}" when data is null, otherwise a JSON
        // object with only the status.
        Map<String, Object> resp = FlutterResponses.successMap();
        JsonObject object = new JsonObject();
        if (data != null) {
            object.addProperty("status", data.status);
        }
        resp.put("data", object.toString());
        delegate.sendEvent("registerAnchorStateChangedCallback", resp);
    }

    @Override
    public void onError(NvwaError error) {
        Map<String, Object> resp = FlutterResponses.errorMap(error.errorCode, error.errorMessage);
        // Success and error events share one name, so Dart tells them apart only by the contents
        // of the map.
        delegate.sendEvent("registerAnchorStateChangedCallback", resp);
    }
}
