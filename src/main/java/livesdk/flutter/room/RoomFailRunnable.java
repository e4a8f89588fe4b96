/*
 * Main-thread task that answers the leave call with an error map holding the failure code and the
 * cause's message.
 */
package livesdk.flutter.room;

import live.flutter.plugin.response.FlutterResponses;

public class RoomFailRunnable implements Runnable {
  public final RoomCallbackAdapter helper;
  public final int code;
  public final Throwable cause;


  public RoomFailRunnable(RoomCallbackAdapter handler, int code,Throwable cause) {
    helper = handler;
    this.code = code;
    this.cause = cause;
  }

  @Override
  public void run() {
    // The cause must be non-null here, because its message is read.
    helper.result.success(FlutterResponses.error(code,cause.getMessage()));
  }
}
