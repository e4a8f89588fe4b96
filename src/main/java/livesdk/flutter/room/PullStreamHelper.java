/*
 * Serves the Flutter methods "audienceJoinRoom" and "audienceLeaveRoom" for an audience member
 * entering or leaving a live room. A join reads the call arguments, builds a new texture-backed
 * Surface that Flutter can display, creates a SytaToPlugin when slots are given, and hands
 * everything to LiveSdkService; the reply arrives later through RoomEnterCallback. A leave sends a
 * request that is answered through RoomCallbackAdapter and releases the streamer. Each join
 * overwrites the surface, texture entry, texture id and streamer fields.
 */
package livesdk.flutter.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.obronix.commom.livesdk_plugin.entity.response.LiveRoomEntityForFlutter;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;

import app.sytato.SytaToPlugin;
import app.sytato.router2.SytaToServices;
import app.room.callback.RoomManager;
import app.util2.AppContextHolder;
import app.util2.MethodCallArguments;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.List;

import live.flutter.plugin.MethodRegistry;
import live.flutter.plugin.PushStreamEventListener;

public class PullStreamHelper {
  public String tag = "PullStreamHelper";
  public SytaToPlugin streamer;
  public TextureRegistry textureRegistry;
  public MethodRegistry bridge;
  public RoomManager sessionHelper;
  public Surface surface;
  public TextureRegistry.SurfaceTextureEntry textureEntry;
  /**
   * Holds the id of the current Flutter texture. It stays null until the first join calls
   * setupSurface, and LiveRoomDataRunnable reads it when it replies.
   */
  public Long textureId;


  public PullStreamHelper(TextureRegistry textureRegistry, MethodRegistry bridge) {
    this.textureRegistry = textureRegistry;
    this.bridge = bridge;
    // Handlers are registered inside the constructor, so the bridge can route both methods as soon
    // as the helper exists.
    registerMethods();
  }

  public static Long getTextureId(PullStreamHelper pullStreamHelper) {
    return pullStreamHelper.textureId;
  }


  public void registerMethods() {
    bridge.registerHandler("audienceJoinRoom", this::audienceJoinRoom);
    bridge.registerHandler("audienceLeaveRoom", this::audienceLeaveRoom);

  }



  public final void audienceJoinRoom(final MethodCall call, final MethodChannel.Result result) {
    long uid = MethodCallArguments.getLongArgument(call, "uid");
    long create_id = MethodCallArguments.getLongArgument(call, "create_id");
    String room_id = (String) call.argument("room_id");
    // The arguments "first" must arrive as an integer and "width"/"height" as doubles. These casts
    // unbox the values and throw if a value is missing or has another type.
    int status = (int) call.argument("first");
    String stream_id = (String) call.argument("obj_id");
    String pull_stream_url = (String) call.argument("pull_url");
    //dp转px
    int streamWidth = AppContextHolder.dpToPx((double) call.argument("width"));
    int streamHeight = AppContextHolder.dpToPx((double) call.argument("height"));
    List<Integer> slotList = (List<Integer>) call.argument("slots");
    String push_stream_url = (String) call.argument("push_url");
    // "slot" is optional. Without it the slot id stays 0.
    int slot_id = 0;
    if (call.argument("slot") != null) {
      slot_id = (int) call.argument("slot");
    }
    //延迟初始化
    sessionHelper = new RoomManager(bridge);
    //是否上麦
    boolean isSytaTo = slotList != null && slotList.size() > 0;

    // When the slot list is non-empty, any earlier SytaToPlugin is released before the new one
    // replaces it, so the previous instance is not simply overwritten.
    if (isSytaTo) {
      if (this.streamer != null) {
        this.streamer.release();
      }
      this.streamer = new SytaToPlugin(bridge, slotList, textureRegistry, uid, false, streamWidth, streamHeight);
    }
    // The Surface is rebuilt on every join at the stream's pixel size. It must exist before the
    // service call below, because both this.surface and the textureId passed to the listener come
    // from it.
    setupSurface(streamWidth, streamHeight);
    ConnMessageEntity.EnterRoomEntity enterRoomEntity = new ConnMessageEntity.EnterRoomEntity(
        uid, create_id, room_id, status, stream_id, true
    );
    // 上麦相关操作
    if (!TextUtils.isEmpty(push_stream_url)) {
      // The slot id and push URL are attached only when a push URL was supplied. Otherwise the
      // entity keeps whatever defaults its constructor set.
      enterRoomEntity.slot_id = slot_id;
      enterRoomEntity.push_stream_url = push_stream_url;
    }


    enterRoomEntity.pull_stream_url = pull_stream_url;
    enterRoomEntity.extra = extraFromCall(call);
    LiveSdkService service = SytaToServices.getInstance().getLiveSdkService();
    Context context = AppContextHolder.getAppContext();
    // With slots, the push-event listener argument is null. Without slots, a
    // PushStreamEventListener is built from the textureId that setupSurface just stored.
    service.audienceJoinRoomForFlutter(context, this.surface,
        slotList,slot_id, streamWidth, streamHeight, enterRoomEntity,
        LiveRoomEntityForFlutter.class, isSytaTo ? null:new PushStreamEventListener(0, textureId),
        new RoomEnterCallback(this,result));

  }

  /**
   * 观众退出直播间
   */
  public final void audienceLeaveRoom(MethodCall call, MethodChannel.Result result) {
    long uid = MethodCallArguments.getLongArgument(call, "uid");
    long create_id = MethodCallArguments.getLongArgument(call, "create_id");
    String room_id = (String) call.argument("room_id");
    //断开连接实体
    ConnMessageEntity.LeaveRoomEntity entity =
        new ConnMessageEntity.LeaveRoomEntity(uid, create_id, room_id);
    entity.extra = extraFromCall(call);
    LiveSdkService service =
        SytaToServices.getInstance().getLiveSdkService();
    // The leave reply comes later through RoomCallbackAdapter on the main thread. The streamer,
    // however, is released right after the request is issued, without waiting for that reply.
    service.audienceLeaveRoomForFlutter(entity, new RoomCallbackAdapter(this,result));
    this.releaseStreamer();
  }

  public void releaseStreamer() {
    // Only the streamer is released here. The surface and texture entry stay alive until the next
    // setupSurface replaces them.
    if (this.streamer != null) {
      this.streamer.release();
    }
  }

  public final Object extraFromCall(MethodCall call) {
    // "extra" is optional. When present it is passed through unchanged as an opaque object.
    return call.hasArgument("extra") ? call.argument("extra") : null;
  }

  /**
   * Order matters. The old texture entry and surface are released first, then a new entry is
   * created, and textureId is assigned last so that it names the entry backing the new Surface.
   */
  public final void setupSurface(int streamWidth, int streamHeight) {
    if (textureEntry != null) {
      textureEntry.release();
    }

    if (surface != null) {
      surface.release();
    }
    textureEntry = textureRegistry.createSurfaceTexture();
    // The buffer is sized to the stream's pixel dimensions, so frames drawn into the Surface match
    // the size Flutter displays.
    textureEntry.surfaceTexture().setDefaultBufferSize(streamWidth, streamHeight);

    this.surface = new Surface(textureEntry.surfaceTexture());
    textureId = textureEntry.id();


  }
}
