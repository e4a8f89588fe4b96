/*
 * Notifies Flutter through "registerKickoutCallback" events when a kick-out message arrives or
 * when the listener reports an error. Any exception thrown while building or sending the event is
 * printed and dropped.
 */
package app.sytato;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.entity.NWReceiveKickOutJoinAnchorMessageEntity;

import app.sytato.listener.DataListener;

import java.util.Map;

import live.flutter.plugin.LiveSdkDelegate;
import live.flutter.plugin.response.FlutterResponses;

public class KickoutCallback implements DataListener<NWReceiveKickOutJoinAnchorMessageEntity> {
  public final SytaToPlugin manager;

  public KickoutCallback(SytaToPlugin manager) {
    this.manager = manager;
  }

  @Override
  public void onNewData(NWReceiveKickOutJoinAnchorMessageEntity entity) {
    try {
      // The kick-out entity is not forwarded. The event carries only the success map, with no
      // "data" key added.
      Map<String, Object> result = FlutterResponses.success();
      LiveSdkDelegate.getInstance().sendEvent("registerKickoutCallback", result);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public void onError(NvwaError error) {
    try {
      Map<String, Object> result = FlutterResponses.error(error.errorCode, error.errorMessage);
      LiveSdkDelegate.getInstance().sendEvent("registerKickoutCallback", result);
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
