/*
 * Pushes live-status changes to Flutter as "registerLiveStatusChangedCallback" events. A success
 * event holds a JSON string under "data" with the entity's status, and an error event holds the
 * NvwaError code and message. Unlike the message callbacks, these handlers catch no exceptions.
 */
package app.sytato;

import com.google.gson.JsonObject;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;

import app.sytato.room.stream.listener.LiveStatusListener;

import java.util.Map;

import live.flutter.plugin.LiveSdkDelegate;
import live.flutter.plugin.response.FlutterResponses;

public class LiveStatusCallback implements LiveStatusListener<LiveStatusEntity> {
  public final SytaToPlugin manager;

  public LiveStatusCallback(SytaToPlugin manager) {
    this.manager = manager;
  }

  @Override
  public void onNewData(LiveStatusEntity entity) {
    Map<String, Object> result = FlutterResponses.success();
    JsonObject jsonObject  =new JsonObject();
    // A null entity still produces an event, with data "{}". Dart then sees a status update that
    // has no status field.
    if (entity!=null) {
      jsonObject.addProperty("status",entity.status);
    }
    result.put("data",jsonObject.toString());
    LiveSdkDelegate.getInstance().sendEvent("registerLiveStatusChangedCallback", result);
  }

  @Override
  public void onError(NvwaError error) {
    Map<String, Object> result = FlutterResponses.error(error.errorCode, error.errorMessage);
    LiveSdkDelegate.getInstance().sendEvent("registerLiveStatusChangedCallback", result);
  }
}
