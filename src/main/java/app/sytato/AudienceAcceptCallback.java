/*
 * Relays audience-accept messages from a DataListener to Flutter as events named
 * "registerAudienceAcceptMessageCallback". A success and an error share that event name, and the
 * Dart side distinguishes them by the map that FlutterResponses.success or FlutterResponses.error
 * built.
 */
package app.sytato;

import com.obronix.commom.livesdk_plugin.entity.response.NWReceiveAudienceAgreeMessageEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import app.sytato.listener.DataListener;

import java.util.Map;

import live.flutter.plugin.LiveSdkDelegate;
import live.flutter.plugin.response.FlutterResponses;

public class AudienceAcceptCallback implements DataListener<NWReceiveAudienceAgreeMessageEntityForFlutter> {
  public final SytaToPlugin manager;

  public AudienceAcceptCallback(SytaToPlugin manager) {
    this.manager = manager;
  }

  @Override
  public void onNewData(NWReceiveAudienceAgreeMessageEntityForFlutter entity) {
    try {
      Map<String,Object>result = FlutterResponses.success();
      // The entity goes under "data" as its toJson text. If the entity is null, or if toJson or
      // sendEvent throws, the exception is printed and no event is sent.
      result.put("data",entity.toJson());
      LiveSdkDelegate.getInstance().sendEvent("registerAudienceAcceptMessageCallback",result);
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  @Override
  public void onError(NvwaError error) {
    try {
      Map<String, Object> result = FlutterResponses.error(error.errorCode, error.errorMessage);
      LiveSdkDelegate.getInstance().sendEvent("registerAudienceAcceptMessageCallback", result);
    }catch (Exception e){
      e.printStackTrace();
    }
  }




}
