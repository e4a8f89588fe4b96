/*
 * Answers the Dart queryApplyList call with the list of users who have applied to join, as
 * delivered by the SDK. SytaToPlugin creates one instance per call, and each listener method
 * replies once on the captured Result.
 */
package app.sytato;

import android.util.Log;

import com.obronix.commom.livesdk_plugin.entity.response.NWQueryApplyListEntityFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import app.sytato.listener.DataListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import live.flutter.plugin.response.FlutterResponses;

/**
 * Replies to queryApplyList. When the entity is null, a success reply without data is sent, so the
 * Dart future still completes.
 */
public class QueryApplyListCallback implements DataListener<NWQueryApplyListEntityFlutter> {
    private static final String TAG = "SytaToManager";

    public final SytaToPlugin sytaTo;
    public final MethodChannel.Result result;

    public QueryApplyListCallback(SytaToPlugin sytaTo, MethodChannel.Result result) {
        this.sytaTo = sytaTo;
        this.result = result;
    }

    @Override
    public void onNewData(NWQueryApplyListEntityFlutter entity) {
        // With an entity, the reply holds its toJson output under data, and the log builds that
        // JSON a second time.
        if (entity != null) {
            Map<String, Object> response = FlutterResponses.success();
            response.put("data", entity.toJson());
            Log.d(TAG, "获取申请连麦用户列表成功" + " entity== " + entity.toJson());
            result.success(response);
        } else {
            result.success(FlutterResponses.success());
        }
    }

    @Override
    public void onError(NvwaError error) {
        Log.d(TAG, "获取申请连麦用户列表失败" + error.errorMessage);
        // Failures are wrapped in an error map and sent through result.success. Dart callers must
        // read the map, since no platform exception is raised.
        result.success(FlutterResponses.error(error.errorCode, error.errorMessage));
    }
}
