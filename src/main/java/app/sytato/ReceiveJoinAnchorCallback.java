/*
 * Relays join-anchor request messages from a DataListener to Flutter as events named
 * "registerJoinAnchorMessageCallback". A success and an error share that event name, and the Dart
 * side distinguishes them by the map that FlutterResponses.success or FlutterResponses.error
 * built.
 */
package app.sytato;

import com.obronix.commom.livesdk_plugin.entity.response.NWReceiveJoinAnchorMessageEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import app.sytato.listener.DataListener;

import java.util.Map;

import live.flutter.plugin.LiveSdkDelegate;
import live.flutter.plugin.response.FlutterResponses;

public class ReceiveJoinAnchorCallback implements DataListener<NWReceiveJoinAnchorMessageEntityForFlutter> {
  public final SytaToPlugin manager;

  public ReceiveJoinAnchorCallback(SytaToPlugin manager) {
    this.manager = manager;
  }

  @Override
  public void onNewData(NWReceiveJoinAnchorMessageEntityForFlutter entity) {

    try {
      Map<String,Object> result = FlutterResponses.success();
      // The entity goes under "data" as its toJson text. If the entity is null, or if toJson or
      // sendEvent throws, the exception is printed and no event is sent.
      result.put("data",entity.toJson());
      LiveSdkDelegate.getInstance().sendEvent("registerJoinAnchorMessageCallback",result);
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  @Override
  public void onError(NvwaError error) {
    try {
      Map<String, Object> result = FlutterResponses.error(error.errorCode, error.errorMessage);
      LiveSdkDelegate.getInstance().sendEvent("registerJoinAnchorMessageCallback", result);
    }catch (Exception e){
      e.printStackTrace();
    }
  }




}
