package app.sytato;

import com.obronix.commom.livesdk_plugin.entity.response.NWJoinAnchorEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import app.sytato.listener.DataListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import live.flutter.plugin.response.FlutterResponses;

/**
 * Replies to joinAnchor with the entity's JSON under "data". Errors come back as a map through
 * result.success, and a null entity is answered without "data".
 */
public class JoinAnchorCallback implements DataListener<NWJoinAnchorEntityForFlutter> {
    public final SytaToPlugin sytaTo;
    public final MethodChannel.Result result;

    public JoinAnchorCallback(SytaToPlugin sytaTo, MethodChannel.Result result) {
        this.sytaTo = sytaTo;
        this.result = result;
    }

    @Override
    public void onNewData(NWJoinAnchorEntityForFlutter data) {
        Map<String, Object> response = FlutterResponses.success();
        if (data != null) {
            response.put("data", data.toJson());
        }
        result.success(response);

    }

    @Override
    public void onError(NvwaError error) {
        Map<String, Object> response = FlutterResponses.error(error.errorCode, error.errorMessage);
        result.success(response);
    }
}
