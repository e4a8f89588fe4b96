/*
 * Adapts RoomCallback outcomes of the leave-room request into the reply to one Flutter method
 * call. Both outcomes are moved to the main thread through MainThreadRunner, where
 * RoomFailRunnable or RoomSuccessRunnable submits the reply.
 */
package livesdk.flutter.room;

import com.obronix.common.roomcomponent.api.RoomCallback;

import app.util2.MainThreadRunner;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

public class RoomCallbackAdapter implements RoomCallback {
  public final PullStreamHelper helper;
  /**
   * This is the reply handle for the leave call. Because a Flutter reply can be submitted only
   * once, only one of the two callbacks should fire.
   */
  public final MethodChannel.Result result;

  public RoomCallbackAdapter(PullStreamHelper helper, MethodChannel.Result result) {
    this.helper = helper;
    this.result = result;
  }

  @Override
  public void onFail(int code, Throwable cause) {
    MainThreadRunner.runOnMainThread(new RoomFailRunnable(this,code,cause));
  }

  @Override
  public void onSuccess(JSONObject response) {
    MainThreadRunner.runOnMainThread(new RoomSuccessRunnable(this,response));
  }
}
