/*
 * Relays anchor-reject messages from a DataListener to Flutter as events named
 * "registerAnchorRejectMessageCallback". A success and an error share that event name, and the
 * Dart side separates them by the map that FlutterResponses.success or FlutterResponses.error
 * produced.
 */
package app.sytato;

import com.obronix.commom.livesdk_plugin.entity.response.NWReceiveJoinAnchorRejectMessageEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import app.sytato.listener.DataListener;

import java.util.Map;

import live.flutter.plugin.LiveSdkDelegate;
import live.flutter.plugin.response.FlutterResponses;

public class AnchorRejectCallback implements DataListener<NWReceiveJoinAnchorRejectMessageEntityForFlutter> {
  public final SytaToPlugin manager;

  public AnchorRejectCallback(SytaToPlugin manager) {
    this.manager = manager;
  }

  @Override
  public void onNewData(NWReceiveJoinAnchorRejectMessageEntityForFlutter entity) {
    try {
      Map<String,Object>result = FlutterResponses.success();
      // The entity goes under "data" as its toJson text. If the entity is null, or if toJson or
      // sendEvent throws, the exception is printed and no event is delivered for this message.
      result.put("data",entity.toJson());
      LiveSdkDelegate.getInstance().sendEvent("registerAnchorRejectMessageCallback",result);
    }catch (Exception e){
      e.printStackTrace();
    }


  }

  @Override
  public void onError(NvwaError error) {
    try {
      Map<String, Object> result = FlutterResponses.error(error.errorCode, error.errorMessage);
      LiveSdkDelegate.getInstance().sendEvent("registerAnchorRejectMessageCallback", result);
    }catch (Exception e){
      e.printStackTrace();
    }
  }




}
