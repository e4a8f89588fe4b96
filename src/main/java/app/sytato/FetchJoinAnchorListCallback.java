/*
 * Carries the SDK's outcome for fetchJoinAnchorList back to Flutter. SytaToPlugin creates one
 * instance per call, and whichever listener method fires replies once on the Result it captured.
 */
package app.sytato;

import android.util.Log;

import com.obronix.commom.livesdk_plugin.entity.response.NWFetchJoinAnchorListEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import app.sytato.listener.DataListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import live.flutter.plugin.response.FlutterResponses;

/**
 * Replies to fetchJoinAnchorList with the entity's JSON under "data"; a null entity is answered
 * without "data".
 */
public class FetchJoinAnchorListCallback implements DataListener<NWFetchJoinAnchorListEntityForFlutter> {
    private static final String TAG = "SytaToManager";

    public final SytaToPlugin sytaTo;
    public final MethodChannel.Result result;

    public FetchJoinAnchorListCallback(SytaToPlugin sytaTo, MethodChannel.Result result) {
        this.sytaTo = sytaTo;
        this.result = result;
    }

    @Override
    public void onNewData(NWFetchJoinAnchorListEntityForFlutter entity) {
        Map<String, Object> response = FlutterResponses.success();
        // Only a non-null entity adds data; its toJson output is stored as is. The log line calls
        // toJson a second time, so the JSON is built twice on each success.
        if (entity != null) {
            response.put("data", entity.toJson());
            Log.d(TAG, "fetchJoinAnchorList() success。。。entity== " + entity.toJson());
        }
        result.success(response);

    }

    @Override
    public void onError(NvwaError error) {
        Log.d(TAG, "fetchJoinAnchorList() error。。。" + error.errorMessage);
        // Errors are sent through result.success as an error map rather than through result.error.
        // Dart code must therefore check the map, because the call never throws on the Dart side.
        result.success(FlutterResponses.error(error.errorCode, error.errorMessage));
    }
}
