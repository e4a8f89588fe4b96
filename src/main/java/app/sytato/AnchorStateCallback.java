/*
 * Pushes changes in the anchor's push-behaviour status to Flutter as
 * "registerAnchorStateChangedCallback" events. A success event carries a JSON string under "data",
 * and an error event carries the NvwaError code and message. Neither handler catches exceptions,
 * so a failure in building or sending the event propagates to whoever invoked the listener.
 */
package app.sytato;

import android.util.Log;

import com.google.gson.JsonObject;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;

import app.sytato.room.stream.listener.PushBehaviorStatusListener;

import java.util.Map;

import live.flutter.plugin.LiveSdkDelegate;
import live.flutter.plugin.response.FlutterResponses;

/**
 * 主播状态变化回调
 */
public class AnchorStateCallback implements PushBehaviorStatusListener<PushBehaviorStatusEntity> {
  public final SytaToPlugin manager;

  public AnchorStateCallback(SytaToPlugin manager) {
    this.manager = manager;
  }

  @Override
  public void onNewData(PushBehaviorStatusEntity entity) {
    if (entity!=null) {
      // The log line has its own null guard. A null entity skips the log but still produces an
      // event below.
      Log.d("LiveSdk", "主播行为状态--> entity.status==" + entity.status);
    }

    Map<String, Object> result = FlutterResponses.success();
    JsonObject jsonObject  =new JsonObject();
    // Status is added only when an entity was delivered.
    if (entity!=null) {
      jsonObject.addProperty("status",entity.status);
    }
    // The data is sent as text. A null entity gives the string "{}", and otherwise the string
    // holds a single "status" property.
    result.put("data",jsonObject.toString());
    LiveSdkDelegate.getInstance().sendEvent("registerAnchorStateChangedCallback", result);
  }

  @Override
  public void onError(NvwaError error) {
    Map<String, Object> result = FlutterResponses.error(error.errorCode, error.errorMessage);
    LiveSdkDelegate.getInstance().sendEvent("registerAnchorStateChangedCallback", result);
  }
}
