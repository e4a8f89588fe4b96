/*
 * Receives the join-room outcome from LiveSdkService and answers the Flutter call on the main
 * thread. Room data goes to LiveRoomDataRunnable, which adds the texture id, and errors go to
 * RoomErrorRunnable. Both reply through the result field, which accepts only one reply.
 */
package livesdk.flutter.room;

import com.obronix.commom.livesdk_plugin.entity.response.LiveRoomEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import app.sytato.room.stream.listener.LiveRoomEntityListener;
import app.util2.MainThreadRunner;

import io.flutter.plugin.common.MethodChannel;

public class RoomEnterCallback implements LiveRoomEntityListener<LiveRoomEntityForFlutter> {
  /**
   * The helper is kept so that LiveRoomDataRunnable can read the texture id when it runs.
   */
  public final PullStreamHelper helper;
  public final MethodChannel.Result result;

  public RoomEnterCallback(PullStreamHelper helper,MethodChannel.Result result) {
    this.helper = helper;
    this.result = result;
  }

  @Override
  public void onNewData(LiveRoomEntityForFlutter entity) {
    MainThreadRunner.runOnMainThread(new LiveRoomDataRunnable(this,entity));
  }

  @Override
  public void onError(NvwaError e) {
    MainThreadRunner.runOnMainThread(new RoomErrorRunnable(this,e));
  }

}
