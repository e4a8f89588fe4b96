/*
 * Answers one pending Flutter method call for quitting the anchor link, with either a success map
 * or an error map built from the NvwaError. Errors also go through result.success, so Dart must
 * inspect the map rather than expect a platform exception.
 */
package app.sytato;

import com.obronix.commom.livesdk_plugin.entity.response.NWQuiteAnchorEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import app.sytato.listener.DataListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import live.flutter.plugin.response.FlutterResponses;

public class QuitAnchorCallback implements DataListener<NWQuiteAnchorEntityForFlutter> {
  public final SytaToPlugin manager;
  public final MethodChannel.Result result;
  public QuitAnchorCallback(SytaToPlugin manager, MethodChannel.Result result) {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onNewData(NWQuiteAnchorEntityForFlutter entity) {
    Map<String,Object> response = FlutterResponses.success();
    // The entity's content is not returned. Only the bare success map goes back to Dart.
    result.success(response);
  }

  @Override
  public void onError(NvwaError error) {
    Map<String,Object> response = FlutterResponses.error(error.errorCode,error.errorMessage);
    result.success(response);
  }
}
