/*
 * Posted to the main thread by RoomEnterCallback, this task answers the join-room call with the
 * room data plus the Flutter texture id held by the PullStreamHelper.
 */
package livesdk.flutter.room;

import com.obronix.commom.livesdk_plugin.entity.response.LiveRoomEntityForFlutter;

import java.util.Map;

import live.flutter.plugin.response.FlutterResponses;

public class LiveRoomDataRunnable implements Runnable {
  public final RoomEnterCallback helper;
  public final LiveRoomEntityForFlutter roomEntity;

  public LiveRoomDataRunnable(RoomEnterCallback helper, LiveRoomEntityForFlutter entity) {
    this.helper = helper;
    roomEntity = entity;
  }

  @Override
  public void run() {
    Map<String,Object> response = FlutterResponses.success();
    // The id is read when the task runs, not when it was created. It is therefore whatever the
    // helper's latest setupSurface stored.
    roomEntity.texture_id = PullStreamHelper.getTextureId(helper.helper);
    response.put("data",roomEntity.toJson());
    // The reply is made here on the main thread, where Flutter expects method-call replies.
    helper.result.success(response);
  }
}
