/*
 * Main-thread task that answers the leave call with a success map whose "data" is the room
 * response.
 */
package livesdk.flutter.room;

import live.flutter.plugin.response.FlutterResponses;

import java.util.Map;

import org.json.JSONObject;

public class RoomSuccessRunnable implements Runnable {
  public final RoomCallbackAdapter helper;
  public final JSONObject json;

  public RoomSuccessRunnable(RoomCallbackAdapter handler,JSONObject json) {
    helper = handler;
    this.json = json;
  }

  @Override
  public void run() {
    Map<String, Object> response  = FlutterResponses.success();
    // The response is sent as JSON text via toString, so the Dart side has to decode the string
    // itself.
    response.put("data",json.toString());
    helper.result.success(response);
  }
}
