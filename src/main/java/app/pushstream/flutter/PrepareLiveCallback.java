/*
 * Completes the Flutter prepareLive call once the live service reports back. On success it fetches
 * the push stream helper from the live service and stores it on the owning plugin, which the
 * plugin's camera, mirror, beauty and audio handlers need. It then writes the plugin's current
 * texture id into the entity and replies with the entity's JSON under "data". Errors become an
 * error response.
 */
package app.pushstream.flutter;

import com.obronix.commom.livesdk_plugin.entity.response.PrepareLiveEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;

import live.flutter.plugin.response.FlutterResponses;
import app.sytato.router2.SytaToServices;
import app.sytato.room.stream.listener.PrepareLiveListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class PrepareLiveCallback implements PrepareLiveListener<PrepareLiveEntityForFlutter> {
    public final MethodChannel.Result result;
    public final PushStreamPlugin pluginOwner;

    public PrepareLiveCallback(PushStreamPlugin pluginOwner, MethodChannel.Result result) {
        this.pluginOwner = pluginOwner;
        this.result = result;
    }

    @Override
    public void onNewData(PrepareLiveEntityForFlutter prepareLiveEntity) {
        PushStreamHelperForFlutter pushHelper = SytaToServices.getInstance().getLiveSdkService().getPushStreamHelperForFlutter();
        // The helper is stored before the reply, so a control call that arrives after the reply
        // finds a helper instead of getting the pushStreamHelperForFlutter==null error.
        this.pluginOwner.setPushStreamHelper(pushHelper);

        Map<String, Object> replyMap = FlutterResponses.createSuccessResponse();
        // This is the id set by the createSurface call in prepareLive, read at reply time, so the
        // Dart side can find the registered surface texture.
        prepareLiveEntity.texture_id = PushStreamPlugin.getTextureId(this.pluginOwner);
        replyMap.put("data", prepareLiveEntity.toJson());
        result.success(replyMap);
    }

    @Override
    public void onError(NvwaError nvwaError) {
        result.success(FlutterResponses.createErrorResponse(nvwaError.errorCode, nvwaError.errorMessage));
    }
}
