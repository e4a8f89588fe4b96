/*
 * Relays the outcome of a close-live request to the Flutter caller. A received entity goes back as
 * a data response built from its JSON, and an error goes back as an error response with the
 * error's code and message.
 */
package app.pushstream.flutter;

import com.obronix.commom.livesdk_plugin.entity.response.NWCloseLiveEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;
import app.sytato.room.stream.listener.DataEntityListener;

import io.flutter.plugin.common.MethodChannel;

public class CloseLiveCallback implements DataEntityListener<NWCloseLiveEntityForFlutter> {
    public final MethodChannel.Result result;
    public final PushStreamPlugin pluginOwner;

    public CloseLiveCallback(PushStreamPlugin pluginOwner, MethodChannel.Result result) {
        this.pluginOwner = pluginOwner;
        this.result = result;
    }

    @Override
    public void onNewData(NWCloseLiveEntityForFlutter closeLiveEntity) {
        result.success(FlutterResponses.createDataResponse(closeLiveEntity.toJson()));
    }

    @Override
    public void onError(NvwaError nvwaError) {
        // Errors are also delivered through success(), so the Dart side gets an ordinary reply map
        // and has to inspect it rather than catch a platform exception.
        result.success(FlutterResponses.createErrorResponse(nvwaError.errorCode, nvwaError.errorMessage));
    }
}
