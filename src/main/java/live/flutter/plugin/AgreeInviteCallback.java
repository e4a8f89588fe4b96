/*
 * Completes a Dart call to accept a join-anchor invitation by answering the stored MethodChannel
 * result when the SDK reports back. Both outcomes go through result.success. On success the
 * entity's JSON is under "data"; on failure the map holds the error code and message. Dart
 * therefore gets a map in both cases and never a platform error.
 */
package live.flutter.plugin;

import android.util.Log;

import com.obronix.commom.livesdk_plugin.entity.response.NWAgreeInviteJoinAnchorEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;
import app.sytato.listener.DataListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class AgreeInviteCallback implements DataListener<NWAgreeInviteJoinAnchorEntityForFlutter> {

    public final LiveSdkDelegate delegate;
    /**
     * A Flutter result can be answered only once, so each request needs its own instance, and
     * exactly one of its two methods must run.
     */
    public final MethodChannel.Result result;

    public AgreeInviteCallback(LiveSdkDelegate delegate, MethodChannel.Result result) {
        this.delegate = delegate;
        this.result = result;
    }

    @Override
    public void onNewData(NWAgreeInviteJoinAnchorEntityForFlutter data) {
        Log.d("SytaToManager", "主播同意上麦申请成功" + data.toJson());
        Map<String, Object> resp = FlutterResponses.successMap();
        resp.put("data", data.toJson());
        result.success(resp);
    }

    @Override
    public void onError(NvwaError error) {
        Log.d("SytaToManager", "主播同意上麦申请失败：" + error.errorMessage);
        Map<String, Object> resp = FlutterResponses.errorMap(error.errorCode, error.errorMessage);
        result.success(resp);
    }
}
