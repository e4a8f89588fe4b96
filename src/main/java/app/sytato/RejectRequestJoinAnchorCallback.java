/*
 * Answers the Dart rejectJoinAnchor call once the SDK has processed the anchor's rejection of a
 * join request. It replies with a FlutterResponses map on the captured result and ignores the
 * returned entity, so success carries no data.
 */
package app.sytato;

import android.util.Log;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.entity.anchor.NWRejectRequestJoinAnchorEntity;

import app.sytato.listener.DataListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import live.flutter.plugin.response.FlutterResponses;

public class RejectRequestJoinAnchorCallback implements DataListener<NWRejectRequestJoinAnchorEntity> {
    private static final String TAG = "SytaToManager";

    public final SytaToPlugin sytaTo;
    public final MethodChannel.Result result;

    public RejectRequestJoinAnchorCallback(SytaToPlugin sytaTo, MethodChannel.Result result) {
        this.sytaTo = sytaTo;
        this.result = result;
    }

    @Override
    public void onNewData(NWRejectRequestJoinAnchorEntity data) {
        Log.d(TAG, "主播拒绝上麦申请 success。。。");
        Map<String, Object> response = FlutterResponses.success();
        result.success(response);
    }

    @Override
    public void onError(NvwaError error) {
        Log.d(TAG, "主播拒绝上麦申请 error。。。" + error.errorMessage);
        Map<String, Object> response = FlutterResponses.error(error.errorCode, error.errorMessage);
        // The error code and message travel inside a map delivered through result.success. The
        // Dart future therefore always completes with a map, whether the rejection succeeded or
        // failed.
        result.success(response);
    }
}
