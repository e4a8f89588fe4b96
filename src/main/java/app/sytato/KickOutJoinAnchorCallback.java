/*
 * Answers the Dart kickOutLink call once the SDK has handled the kick request, replying on the
 * captured result with a FlutterResponses map. The entity the SDK returns is ignored, so a success
 * reply carries no data.
 */
package app.sytato;

import android.util.Log;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.entity.anchor.NWKickOutJoinAnchorEntity;

import app.sytato.listener.DataListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import live.flutter.plugin.response.FlutterResponses;

public class KickOutJoinAnchorCallback implements DataListener<NWKickOutJoinAnchorEntity> {
    private static final String TAG = "SytaToManager";

    public final SytaToPlugin sytaTo;
    public final MethodChannel.Result result;

    public KickOutJoinAnchorCallback(SytaToPlugin sytaTo, MethodChannel.Result result) {
        this.sytaTo = sytaTo;
        this.result = result;
    }

    @Override
    public void onNewData(NWKickOutJoinAnchorEntity data) {
        Log.d(TAG, "kickOutJoinAnchor() success。。。");
        Map<String, Object> response = FlutterResponses.success();
        result.success(response);

    }

    @Override
    public void onError(NvwaError error) {
        Log.d(TAG, "kickOutJoinAnchor() error。。。" + error.errorMessage);
        // The SDK error's code and message go back inside a map passed to result.success. A failed
        // kick therefore completes the Dart call normally instead of raising a platform exception.
        Map<String, Object> response = FlutterResponses.error(error.errorCode, error.errorMessage);
        result.success(response);
    }
}
