/*
 * Exposes camera push-streaming controls to Flutter. The constructor registers one handler per
 * method name with the method router, and each handler reads its arguments from the MethodCall and
 * answers through MethodChannel.Result. prepareLive and startLive hand a SurfaceTexture-backed
 * Surface and its texture id to the live service; their callbacks then store the service's push
 * stream helper, which the camera, mirror, beauty and audio handlers need. startLive reuses the
 * surface from prepareLive when one exists. stopPreview and stopLive call release(), which frees
 * the slot manager and the helper and stops following app foreground and background changes.
 */
package app.pushstream.flutter;

import android.view.Surface;

import com.google.gson.JsonObject;
import com.obronix.commom.livesdk_plugin.entity.response.NWCloseLiveEntityForFlutter;
import com.obronix.commom.livesdk_plugin.entity.response.PrepareLiveEntityForFlutter;
import com.obronix.commom.livesdk_plugin.entity.response.StartLiveResultEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;

import live.flutter.plugin.MethodRegistry;
import live.flutter.plugin.PushStreamEventListener;
import app.sytato.SytaToPlugin;
import live.flutter.plugin.response.FlutterResponses;
import app.room.callback.RoomManager;
import app.util2.AppContextHolder;
import app.util2.AppLifecycleMonitor;
import app.util2.MainThreadRunner;
import app.util2.MethodCallArguments;
import app.sytato.router2.SytaToServices;
import app.sytato.room.stream.listener.HttpResultListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushStreamPlugin implements AppLifecycleMonitor.BackgroundListener {
    public String logTag = "PushStreamPlugin";
    /**
     * Set through setPushStreamHelper by the prepare and start callbacks and cleared by release();
     * every control handler and both lifecycle hooks check it for null before use.
     */
    public PushStreamHelperForFlutter pushStreamHelper;
    public RoomManager connectHelper;
    /**
     * Created by startLive only when it gets a non-empty slots list, and read by SuccessReplyTask
     * when it registers this stream's slot.
     */
    public SytaToPlugin slotManager;
    /**
     * The surface, its texture entry and the texture id are assigned only together, in
     * createSurface, so they always describe the same texture.
     */
    public Surface surface;
    public TextureRegistry.SurfaceTextureEntry surfaceTextureEntry;
    public Long textureId;
    public TextureRegistry textureRegistry;
    public MethodRegistry methodRouter;

    public final void prepareLive(final MethodCall call, final MethodChannel.Result result) {
        int createId = (Integer) call.argument("create_id");
        // Width and height arrive from Dart in dp as doubles and are converted to pixels; that
        // pixel size is used both for the surface buffer and for the live service.
        int narrowX = AppContextHolder.dpToPx((Double) call.argument("width"));
        int narrowY = AppContextHolder.dpToPx((Double) call.argument("height"));
        String liveType = (String) call.argument("live_type");
        String sharePrePath = (String) call.argument("share_addr_pre");

        // A fresh surface replaces any earlier one before the request, so the textureId passed
        // here matches the one PrepareLiveCallback later reports.
        createSurface(narrowX, narrowY);
        StreamLiveDefaultNetworkImpl.PrepareReqParam prepareReqParam =
                new StreamLiveDefaultNetworkImpl.PrepareReqParam<>(liveType, sharePrePath, createId);
        // The optional "extra" argument is passed through untouched, or as null when the call has
        // none.
        prepareReqParam.extra = getExtra(call);

        // This method sends no reply; PrepareLiveCallback answers the Flutter result.
        SytaToServices.getInstance().getLiveSdkService().prepareLiveRoomForFlutter(
                AppContextHolder.getAppContext(),
                surface,
                textureId,
                narrowX,
                narrowY,
                prepareReqParam,
                PrepareLiveEntityForFlutter.class,
                new PushStreamEventListener(0, textureId),
                new PrepareLiveCallback(this, result));
        // Registers for foreground and background events, which reach the helper only after it has
        // been set; release() removes this registration.
        AppLifecycleMonitor.getInstance().addListener(this);
    }

    /**
     * Replies with success right after tearing down, without waiting for any service result.
     */
    public final void stopPreview(final MethodCall call, MethodChannel.Result result) {
        SytaToServices.getInstance().getLiveSdkService().stopPreviewForFlutter();
        release();
        result.success(FlutterResponses.createSuccessResponse());
    }

    public final void startLive(final MethodCall call, final MethodChannel.Result result) {
        String streamId = (String) call.argument("live_id");
        String liveType = (String) call.argument("live_type");
        String publishUrl = (String) call.argument("push_url");
        int narrowX = AppContextHolder.dpToPx((Double) call.argument("width"));
        int narrowY = AppContextHolder.dpToPx((Double) call.argument("height"));
        int pubStat = (Integer) call.argument("pub_stat");
        int landscape = (Integer) call.argument("landscape");
        int create_id = (Integer) call.argument("create_id");
        List slots = (List) call.argument("slots");
        int slot = MethodCallArguments.getIntArgument(call, "slot");
        String videoPath = (String) call.argument("video_path");
        String title = (String) call.argument("title");
        String coverUrl = (String) call.argument("cover");
        // Each start replaces the previous RoomManager with a new one built on the same method
        // router.
        this.connectHelper = new RoomManager(this.methodRouter);
        // A null list and an empty list are treated the same way: neither creates a slot manager
        // or sets slot_num in the request.
        boolean hasSlots = (slots != null && slots.size() > 0);
        if (hasSlots) {
            // Any previous slot manager is released before it is replaced, so only one stays
            // active.
            if (this.slotManager != null) {
                this.slotManager.release();
            }
            // create_id is widened to long for the slot manager, which also gets the texture
            // registry and the pixel size.
            this.slotManager = new SytaToPlugin(
                    this.methodRouter,
                    slots,
                    this.textureRegistry,
                    (long) create_id,
                    true,
                    narrowX,
                    narrowY);
        }
        ConnMessageEntity.EnterRoomEntity enterRoomEntity = new ConnMessageEntity.EnterRoomEntity(
                0,
                0,
                "",
                0,
                "",
                true);
        StreamLiveDefaultNetworkImpl.StartLiveReqParam startLiveReqParam = new StreamLiveDefaultNetworkImpl.StartLiveReqParam<>(
                streamId,
                liveType,
                pubStat,
                landscape,
                create_id);
        startLiveReqParam.extra = getExtra(call);
        startLiveReqParam.video_path = videoPath;
        startLiveReqParam.cover = coverUrl;
        startLiveReqParam.title = title;
        // For example, a slots list with three entries gives slot_num 3.
        if (hasSlots) {
            startLiveReqParam.slot_num = slots.size();
        }
        // Reuses the surface from prepareLive; a new one is made only when no surface exists or
        // textureId is -1.
        if (this.surface == null || this.textureId == -1) {
            createSurface(narrowX, narrowY);
        }
        // slots and slot go to the service as given, even when slots is null or empty.
        // StartLiveCallback answers the Flutter result later, on the main thread.
        SytaToServices.getInstance().getLiveSdkService().startLiveForFlutter(
                AppContextHolder.getAppContext(),
                publishUrl,
                this.surface,
                this.textureId,
                narrowX,
                narrowY,
                slots,
                slot,
                enterRoomEntity,
                startLiveReqParam,
                StartLiveResultEntityForFlutter.class,
                new PushStreamEventListener(0, this.textureId),
                new StartLiveCallback(hasSlots, slot, publishUrl, result));
    }

    /**
     * Builds the leave request from room_id, uid and create_id plus the optional extra, and
     * CloseLiveCallback sends the reply.
     */
    public final void stopLive(final MethodCall call, final MethodChannel.Result result) {
        String uuid = (String) call.argument("room_id");
        long user_id = MethodCallArguments.getLongArgument(call, "uid");
        long create_id = MethodCallArguments.getLongArgument(call, "create_id");
        ConnMessageEntity.LeaveRoomEntity leaveRoomEntity = new ConnMessageEntity.LeaveRoomEntity(user_id, create_id, uuid);
        leaveRoomEntity.extra = getExtra(call);

        SytaToServices.getInstance().getLiveSdkService().closeLiveForFlutter(
                leaveRoomEntity,
                NWCloseLiveEntityForFlutter.class,
                new CloseLiveCallback(this, result));
        // release() runs right after the request is issued, without waiting for the callback, so
        // control calls made after stopLive returns get the null-helper error.
        release();
    }

    /**
     * Returns null both when the key is absent and when it is present with a null value.
     */
    public final Object getExtra(final MethodCall call) {
        if (call.hasArgument("extra")) {
            return call.argument("extra");
        }
        return null;
    }

    /**
     * This handler and each control handler after it reply with code -1 and the message
     * pushStreamHelperForFlutter==null when no helper is set, that is before a prepare or start
     * callback has run or after release().
     */
    public final void switchCameraFacing(final MethodCall call, final MethodChannel.Result result) {
        if (this.pushStreamHelper != null) {
            this.pushStreamHelper.switchCamera();
            result.success(FlutterResponses.createSuccessResponse());
        } else {
            result.success(FlutterResponses.createErrorResponse(-1, "pushStreamHelperForFlutter==null"));
        }
    }

    public final void getCameraFacing(final MethodCall call, final MethodChannel.Result result) {
        if (this.pushStreamHelper != null) {
            int facing = this.pushStreamHelper.getCameraFacing();
            JsonObject object = new JsonObject();
            object.addProperty("facing", facing);
            // The data field is a JSON string holding a single "facing" int taken as-is from the
            // helper.
            result.success(FlutterResponses.createDataResponse(object.toString()));
        } else {
            result.success(FlutterResponses.createErrorResponse(-1, "pushStreamHelperForFlutter==null"));
        }
    }

    public final void enableVideoMirror(final MethodCall call, final MethodChannel.Result result) {
        if (this.pushStreamHelper != null) {
            boolean enable = (Boolean) call.argument("enable");
            this.pushStreamHelper.enableVideoMirror(enable);
            result.success(FlutterResponses.createSuccessResponse());
        } else {
            result.success(FlutterResponses.createErrorResponse(-1, "pushStreamHelperForFlutter==null"));
        }
    }

    public final void videoMirror(final MethodCall call, final MethodChannel.Result result) {
        if (this.pushStreamHelper != null) {
            // The helper's boolean is sent as 1 or 0 under "state"; for example, true gives
            // {"state":1}.
            int state = this.pushStreamHelper.videoMirror() ? 1 : 0;
            JsonObject object = new JsonObject();
            object.addProperty("state", state);
            result.success(FlutterResponses.createDataResponse(object.toString()));
        } else {
            result.success(FlutterResponses.createErrorResponse(-1, "pushStreamHelperForFlutter==null"));
        }
    }

    public final void setParamFaceReshape(final MethodCall call, final MethodChannel.Result result) {
        if (this.pushStreamHelper != null) {
            int param = (Integer) call.argument("type");
            // The Dart number arrives as a Double and is narrowed to float; "type" selects which
            // reshape parameter the helper changes.
            float value = ((Double) call.argument("value")).floatValue();
            this.pushStreamHelper.setParamFaceReshape(param, value);
            result.success(FlutterResponses.createSuccessResponse());
        } else {
            result.success(FlutterResponses.createErrorResponse(-1, "pushStreamHelperForFlutter==null"));
        }
    }

    public final void setParamBeauty(final MethodCall call, final MethodChannel.Result result) {
        if (this.pushStreamHelper != null) {
            int param = (Integer) call.argument("type");
            // Same conversion as the reshape handler: "type" chooses the beauty parameter and the
            // value is narrowed to float.
            float value = ((Double) call.argument("value")).floatValue();
            this.pushStreamHelper.setParamBeauty(param, value);
            result.success(FlutterResponses.createSuccessResponse());
        } else {
            result.success(FlutterResponses.createErrorResponse(-1, "pushStreamHelperForFlutter==null"));
        }
    }

    public final void getPusherVoicePower(final MethodCall call, final MethodChannel.Result result) {
        if (this.pushStreamHelper != null) {
            // The helper's voice power int is returned as-is under "number".
            int number = this.pushStreamHelper.getVoicePower();
            JsonObject object = new JsonObject();
            object.addProperty("number", number);
            result.success(FlutterResponses.createDataResponse(object.toString()));
        } else {
            result.success(FlutterResponses.createErrorResponse(-1, "pushStreamHelperForFlutter==null"));
        }
    }

    public final void setPusherAudioStatus(final MethodCall call, final MethodChannel.Result result) {
        if (this.pushStreamHelper != null) {
            boolean mute = (Boolean) call.argument("mute");
            this.pushStreamHelper.notifyMute(mute);
            result.success(FlutterResponses.createSuccessResponse());
        } else {
            result.success(FlutterResponses.createErrorResponse(-1, "pushStreamHelperForFlutter==null"));
        }
    }

    public final void switchPushStreamType(final MethodCall call, final MethodChannel.Result result) {
        if (this.pushStreamHelper != null) {
            boolean isAudio = (Boolean) call.argument("isAudio");
            String path = (String) call.argument("path");
            String hlPath = (String) call.argument("hlPath");
            // isAudio, path and hlPath are forwarded to setVideoState unchanged.
            this.pushStreamHelper.setVideoState(isAudio, path, hlPath);
            result.success(FlutterResponses.createSuccessResponse());
        } else {
            result.success(FlutterResponses.createErrorResponse(-1, "pushStreamHelperForFlutter==null"));
        }
    }

    /**
     * Handlers are registered during construction, so the router sends calls to this instance as
     * soon as it exists.
     */
    public PushStreamPlugin(TextureRegistry textureRegistry, MethodRegistry methodRouter) {
        this.textureRegistry = textureRegistry;
        this.methodRouter = methodRouter;
        registerMethodHandlers();
    }

    /**
     * These static accessors let PrepareLiveCallback and SuccessReplyTask read the texture id and
     * slot manager as they are when the reply is built, not when the request was made.
     */
    public static Long getTextureId(PushStreamPlugin plugin) {
        return plugin.textureId;
    }

    public static SytaToPlugin getSlotManager(PushStreamPlugin plugin) {
        return plugin.slotManager;
    }

    public void registerMethodHandlers() {
        // Each Flutter method name matches the handler of the same name; for example, "startLive"
        // runs startLive.
        this.methodRouter.registerHandler("prepareLive", this::prepareLive);

        this.methodRouter.registerHandler("stopPreview", this::stopPreview);

        this.methodRouter.registerHandler("startLive", this::startLive);

        this.methodRouter.registerHandler("stopLive", this::stopLive);

        this.methodRouter.registerHandler("switchCameraFacing", this::switchCameraFacing);

        this.methodRouter.registerHandler("getCameraFacing", this::getCameraFacing);

        this.methodRouter.registerHandler("enableVideoMirror", this::enableVideoMirror);

        this.methodRouter.registerHandler("videoMirror", this::videoMirror);

        this.methodRouter.registerHandler("setParamFaceReshape", this::setParamFaceReshape);

        this.methodRouter.registerHandler("setParamBeauty", this::setParamBeauty);

        this.methodRouter.registerHandler("getPusherVoicePower", this::getPusherVoicePower);

        this.methodRouter.registerHandler("setPusherAudioStatus", this::setPusherAudioStatus);

        this.methodRouter.registerHandler("switchPushStreamType", this::switchPushStreamType);

    }

    /**
     * Releases the slot manager without clearing the field, destroys and clears the helper, and
     * unregisters from lifecycle events. The surface and texture entry are not freed here; a later
     * createSurface releases them.
     */
    public void release() {
        if (this.slotManager != null) {
            this.slotManager.release();
        }
        if (this.pushStreamHelper != null) {
            this.pushStreamHelper.onDestroy();
            this.pushStreamHelper = null;
        }
        AppLifecycleMonitor.getInstance().removeListener(this);
    }

    /**
     * Frees the previous texture entry and surface before making new ones, so each call leaves
     * exactly one registered texture held by this plugin.
     */
    public final void createSurface(int width, int height) {
        if (this.surfaceTextureEntry != null) {
            this.surfaceTextureEntry.release();
        }
        if (this.surface != null) {
            this.surface.release();
        }
        this.surfaceTextureEntry = this.textureRegistry.createSurfaceTexture();
        // The buffer is sized to the pixel width and height, so images written into the texture
        // match the size passed to the live service.
        this.surfaceTextureEntry.surfaceTexture().setDefaultBufferSize(width, height);
        this.surface = new Surface(this.surfaceTextureEntry.surfaceTexture());
        this.textureId = this.surfaceTextureEntry.id();
    }

    public void setPushStreamHelper(PushStreamHelperForFlutter pushStreamHelper) {
        this.pushStreamHelper = pushStreamHelper;
    }

    /**
     * Lifecycle events are dropped while no helper is set.
     */
    @Override
    public void onBecameForeground() {
        if (this.pushStreamHelper != null) {
            this.pushStreamHelper.onBecameForeground();
        }
    }

    @Override
    public void onBecameBackground() {
        if (this.pushStreamHelper != null) {
            this.pushStreamHelper.onBecameBackground();
        }
    }

    /**
     * Holds one startLive request's Flutter result, plus the slot details needed to register the
     * publisher's stream once the start succeeds. onError and onJsonResult post reply tasks to the
     * main thread, and the shared finished flag keeps the result from being answered twice.
     */
    class StartLiveCallback implements HttpResultListener<StartLiveResultEntityForFlutter> {
        /**
         * Set by whichever reply task answers first and checked by both tasks.
         */
        public boolean finished = false;
        public boolean hasSlots;
        public int slotIndex;
        public String publishUrl;
        public MethodChannel.Result result;

        public StartLiveCallback(boolean hasSlots, int slotIndex, String publishUrl, MethodChannel.Result result) {
            this.hasSlots = hasSlots;
            this.slotIndex = slotIndex;
            this.publishUrl = publishUrl;
            this.result = result;
        }

        @Override
        public void onResult(StartLiveResultEntityForFlutter startLiveResultEntity) {

        }

        @Override
        public void onError(NvwaError nvwaError) {
            MainThreadRunner.runOnMainThread(new ErrorReplyTask(this, nvwaError));
        }

        @Override
        public void onJsonResult(JSONObject result) {
            // The helper is picked up before the reply is queued, so control calls work once Dart
            // has the room id.
            PushStreamHelperForFlutter pushHelper = SytaToServices.getInstance().getLiveSdkService().getPushStreamHelperForFlutter();
            PushStreamPlugin.this.setPushStreamHelper(pushHelper);
            // JSONObject.opt returns null instead of throwing when "liveid" is absent.
            String roomId = (String) result.opt("liveid");
            Map<String, Object> replyMap = FlutterResponses.createSuccessResponse();

            JsonObject object = new JsonObject();
            object.addProperty("room_id", roomId);
            // textureId is the enclosing plugin's field, read when this callback runs; the data
            // looks like {"room_id":"r1","texture_id":5}.
            object.addProperty("texture_id", textureId);
            replyMap.put("data", object.toString());
            // The reply is built here but sent by SuccessReplyTask on the main thread, which first
            // registers the slot.
            MainThreadRunner.runOnMainThread(new SuccessReplyTask(this, replyMap));
        }

        // Owning plugin, used by the reply tasks.
        public PushStreamPlugin getPlugin() {
            return PushStreamPlugin.this;
        }

        /**
         * These static accessors are used by ErrorReplyTask and SuccessReplyTask; setFinished
         * returns the value it stored.
         */
        public static boolean setFinished(StartLiveCallback callback, boolean finished) {
            return callback.finished = finished;
        }

        public static boolean isFinished(StartLiveCallback callback) {
            return callback.finished;
        }

        public static MethodChannel.Result getResult(StartLiveCallback callback) {
            return callback.result;
        }

        public static String getPublishUrl(StartLiveCallback callback) {
            return callback.publishUrl;
        }

        public static int getSlotIndex(StartLiveCallback callback) {
            return callback.slotIndex;
        }

        public static boolean hasSlots(StartLiveCallback callback) {
            return callback.hasSlots;
        }
    }
}
