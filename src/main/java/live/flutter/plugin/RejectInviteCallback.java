/*
 * Completes a Dart call to reject a join-anchor invitation by answering the stored result when the
 * SDK reports back. Success sends the plain success map without the entity. Failure sends the
 * error map, also through result.success, so Dart must inspect the map rather than catch a
 * platform error.
 */
package live.flutter.plugin;

import android.util.Log;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.entity.NWRejectInviteJoinAnchorEntity;

import live.flutter.plugin.response.FlutterResponses;
import app.sytato.listener.DataListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class RejectInviteCallback implements DataListener<NWRejectInviteJoinAnchorEntity> {

    public final LiveSdkDelegate delegate;
    public final MethodChannel.Result result;

    public RejectInviteCallback(LiveSdkDelegate delegate, MethodChannel.Result result) {
        this.delegate = delegate;
        this.result = result;
    }

    @Override
    public void onNewData(NWRejectInviteJoinAnchorEntity data) {
        Log.d("SytaToManager", "观众拒绝连麦邀请成功");
        Map<String, Object> resp = FlutterResponses.successMap();
        result.success(resp);
    }

    @Override
    public void onError(NvwaError error) {
        Log.d("SytaToManager", "观众拒绝连麦邀请失败：" + error.errorMessage);
        Map<String, Object> resp = FlutterResponses.errorMap(error.errorCode, error.errorMessage);
        result.success(resp);
    }
}
