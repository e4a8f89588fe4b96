/*
 * Completes one pending Flutter method call for an invite-join-anchor request once the listener
 * reports an outcome. Both paths reply through result.success, so an SDK error reaches Dart as an
 * ordinary reply holding an error map, not as a platform error.
 */
package app.sytato;

import android.util.Log;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.entity.anchor.NWInviteJoinAnchorEntity;

import app.sytato.listener.DataListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import live.flutter.plugin.response.FlutterResponses;

public class InviteJoinAnchorCallback implements DataListener<NWInviteJoinAnchorEntity> {
  public final SytaToPlugin manager;
  /**
   * This is the reply handle for the original Flutter call. A Flutter reply can be submitted only
   * once, so this listener should report only one outcome.
   */
  public final MethodChannel.Result result;

  public InviteJoinAnchorCallback(SytaToPlugin manager, MethodChannel.Result result) {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onNewData(NWInviteJoinAnchorEntity entity) {
    Log.d("SytaToManager","inviteJoinAnchor() success。。。");
    Map<String,Object> response = FlutterResponses.success();
    // None of the entity's content is returned. Dart receives only the bare success map.
    result.success(response);
  }

  @Override
  public void onError(NvwaError error) {
    Log.d("SytaToManager","inviteJoinAnchor() error。。。"+ error.errorMessage);
    Map<String,Object> response = FlutterResponses.error(error.errorCode,error.errorMessage);
    result.success(response);
  }



}
