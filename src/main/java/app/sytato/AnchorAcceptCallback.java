/*
 * Relays anchor-accept messages from a DataListener to Flutter as events named
 * "registerAnchorAcceptMessageCallback". A success and an error go out under that same event name,
 * so the Dart side tells them apart only by the map that FlutterResponses.success or
 * FlutterResponses.error built.
 */
package app.sytato;

import com.obronix.commom.livesdk_plugin.entity.response.NWReceiveJoinAnchorAgreeMessageEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import app.sytato.listener.DataListener;

import java.util.Map;

import live.flutter.plugin.LiveSdkDelegate;
import live.flutter.plugin.response.FlutterResponses;

public class AnchorAcceptCallback implements DataListener<NWReceiveJoinAnchorAgreeMessageEntityForFlutter> {
  public final SytaToPlugin manager;

  public AnchorAcceptCallback(SytaToPlugin manager) {
    this.manager = manager;
  }

  @Override
  public void onNewData(NWReceiveJoinAnchorAgreeMessageEntityForFlutter entity) {
    try {
      Map<String,Object>result = FlutterResponses.success();
      // The entity goes under "data" as its toJson text. If the entity is null, or if toJson or
      // sendEvent throws, the exception is printed and Flutter receives no event for this message.
      result.put("data",entity.toJson());
      LiveSdkDelegate.getInstance().sendEvent("registerAnchorAcceptMessageCallback",result);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public void onError(NvwaError error) {
    try {
      Map<String, Object> result = FlutterResponses.error(error.errorCode, error.errorMessage);
      LiveSdkDelegate.getInstance().sendEvent("registerAnchorAcceptMessageCallback", result);
    }catch (Exception e){
      e.printStackTrace();
    }
  }



}
