/*
 * Answers the Dart requestJoinAnchor call, made when an audience member applies to join, after the
 * SDK responds. It replies on the captured result with a FlutterResponses map; the entity is
 * dropped, so success carries no data.
 */
package app.sytato;

import android.util.Log;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.entity.audience.NWRequestJoinAnchorEntity;

import app.sytato.listener.DataListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import live.flutter.plugin.response.FlutterResponses;

public class RequestJoinAnchorCallback implements DataListener<NWRequestJoinAnchorEntity> {
    private static final String TAG = "SytaToManager";

    public final SytaToPlugin sytaTo;
    public final MethodChannel.Result result;

    public RequestJoinAnchorCallback(SytaToPlugin sytaTo, MethodChannel.Result result) {
        this.sytaTo = sytaTo;
        this.result = result;
    }

    @Override
    public void onNewData(NWRequestJoinAnchorEntity data) {
        Log.d(TAG, "requestJoinAnchor() success。。。");
        Map<String, Object> response = FlutterResponses.success();
        result.success(response);

    }

    @Override
    public void onError(NvwaError error) {
        Log.d(TAG, "requestJoinAnchor() error。。。" + error.errorMessage);
        Map<String, Object> response = FlutterResponses.error(error.errorCode, error.errorMessage);
        // Errors are delivered through result.success as a map holding the SDK's error code and
        // message. The Dart side sees no exception and must inspect the map to detect the failure.
        result.success(response);
    }
}
