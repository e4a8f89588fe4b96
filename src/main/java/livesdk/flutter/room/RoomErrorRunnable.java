/*
 * Main-thread task that answers the join call with an error map built from the NvwaError code and
 * message. It sends the map through result.success, so Dart receives it as an ordinary reply.
 */
package livesdk.flutter.room;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;

public class RoomErrorRunnable implements Runnable {
  public final RoomEnterCallback helper;
  public final NvwaError error;

  public RoomErrorRunnable(RoomEnterCallback helper, NvwaError error) {
    this.helper = helper;
    this.error = error;
  }

  @Override
  public void run() {
    helper.result.success(
        FlutterResponses.error(error.errorCode,error.errorMessage)
    );
  }
}
