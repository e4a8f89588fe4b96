/*
 * Bridges Dart method calls to the live SDK through one process-wide instance. initialize stores
 * the context, texture registry and channel, creates the push and pull stream helpers, fills a
 * name-to-handler table and registers the invitation listener. dispatchMethodCall then looks each
 * call up in that table. Handlers either reply at once or hand the Result to a callback object
 * that replies later. Unsolicited events go out through sendEvent.
 */
package live.flutter.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.obronix.common.sytato.entity.NWAgreeInviteJoinAnchorRequest;
import com.obronix.common.sytato.entity.NWRejectInviteJoinAnchorRequest;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;
import com.obronix.common.streamcomponent.api.LiveStreamService;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;

import app.kit.base.service.ServiceLocator;
import app.log.AppLog;

import live.flutter.plugin.response.FlutterResponses;
import app.sytato.router2.SytaToServices;
import app.pushstream.flutter.PushStreamPlugin;
import app.util2.AppContextHolder;
import app.util2.AppLifecycleMonitor;

import livesdk.flutter.room.PullStreamHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

public class LiveSdkDelegate implements MethodRegistry {
    public final String tag = "LiveSdkDelegate";
    /**
     * Keyed by the exact Dart method name. registerHandler overwrites existing entries, so a
     * repeated initialize replaces entries rather than adding duplicates.
     */
    public final Map<String, PairCallback<MethodCall, MethodChannel.Result>> handlers = new HashMap<>();
    /**
     * Created only while null, so after a re-attach both helpers keep the texture registry they
     * were built with, while the textureRegistry field takes the new one.
     */
    public PushStreamPlugin textureManager;
    public PullStreamHelper effectsManager;
    public TextureRegistry textureRegistry;
    public MethodChannel channel;
    public boolean initialized;

    /**
     * The handler list and setupCallbacks run on every call. Until this has run, every Dart call
     * is answered notImplemented and sendEvent drops events.
     */
    public void initialize(Context context, TextureRegistry textureReg, MethodChannel channel) {
        AppContextHolder.setAppContext(context);
        AppLifecycleMonitor.getInstance().init(context);
        this.textureRegistry = textureReg;
        this.channel = channel;

        if (this.textureManager == null)
            this.textureManager = new PushStreamPlugin(textureRegistry, this);

        if (effectsManager == null)
            effectsManager = new PullStreamHelper(textureRegistry, this);

        registerHandler("init", this::handleInit);
        registerHandler("ikcveffectsCheck", this::handleEffectsCheck);
        registerHandler("setMaiDianUploadDomain", this::handleSetUploadDomain);
        registerHandler("releaseLive", this::handleReleaseLive);
        registerHandler("acceptJoinAnchorInvitation", this::handleAcceptInvite);
        registerHandler("rejectJoinAnchorInvitation", this::handleRejectInvite);
        setupCallbacks();
    }

    /**
     * Only the invite callback is removed and initialized is cleared, so a later initialize
     * registers it again; live listeners stay registered.
     */
    public void dispose() {
        unregisterInviteCallback();
        initialized = false;
    }

    /**
     * Guarded by initialized so the invite callback is registered once per engine attach. The live
     * listeners are room listeners, dropped when a room is left: RoomManager registers them for
     * each room.
     */
    public final void setupCallbacks() {
        if (initialized)
            return;
        registerInviteCallback();
        initialized = true;
    }

    /**
     * Only exceptions thrown synchronously by the handler are caught. They are logged and returned
     * as a "flutterJavaError" error, and true is still returned because a handler existed.
     * Failures reported later by SDK callbacks do not pass through here.
     */
    public boolean dispatchMethodCall(MethodCall call, MethodChannel.Result result) {
        PairCallback<MethodCall, MethodChannel.Result> handler = this.handlers.get(call.method);
        if (handler != null) {
            try {
                handler.accept(call, result);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.error(tag, call.method + " 桥接方法异常 " + e.getMessage());
                String msgfinal = "桥接方法异常 " + e.getMessage();
                result.error("flutterJavaError", msgfinal, null);
            }
            return true;
        } else {
            result.notImplemented();
            return false;
        }
    }

    public void registerInviteCallback() {
        // Each call builds a new JoinInviteCallback bound to this instance.
        // unregisterInviteCallback passes no listener back.
        SytaToServices.getInstance().getSytaToSdkService().registerReceiveJoinAnchorInviteEvent(new JoinInviteCallback(this));
    }

    /**
     * The push helper is released before the pull helper. The null checks cover a call made before
     * initialize, and the reply is a success map either way.
     */
    public final void handleReleaseLive(MethodCall call, MethodChannel.Result result) {
        //停止推流
        if (textureManager != null) {
            textureManager.release();
        }
        if (effectsManager != null) {
            effectsManager.releaseStreamer();
        }
        result.success(FlutterResponses.successMap());
    }

    public final void handleSetUploadDomain(MethodCall call, MethodChannel.Result result) {
        String domain = call.argument("domain");
        // An absent or empty "domain" answers false without reaching the stream service. A
        // non-empty value such as "a" is forwarded and answered true.
        if (TextUtils.isEmpty(domain)) {
            result.success(false);
            return;
        }
        LiveStreamService liveStreamService = ServiceLocator.getInstance().getService(LiveStreamService.class);
        liveStreamService.setMaiDianUploadDomain(domain);
        result.success(true);
    }

    public final void handleEffectsCheck(MethodCall call, MethodChannel.Result result) {
        String license = call.argument("license");
        // The license is passed as received, null included, and the service's boolean goes back to
        // Dart unchanged.
        LiveStreamService liveStreamService = ServiceLocator.getInstance().getService(LiveStreamService.class);
        boolean check = liveStreamService.ikcveffectsLicenseCheck(license);
        result.success(check);
    }

    public void unregisterInviteCallback() {
        SytaToServices.getInstance().getSytaToSdkService().unRegisterReceiveJoinAnchorInviteEvent();
    }

    public final void handleRejectInvite(MethodCall call, MethodChannel.Result result) {
        // These casts unbox. A missing key gives null and a NullPointerException, and a value the
        // standard codec decodes as Long fails the int cast. dispatchMethodCall catches either and
        // returns it as "flutterJavaError".
        int slotId = (int) call.argument("slot_id");
        String liveId = (String) call.argument("live_id");
        // The Dart key "invitee_id" is stored in the request's inviter_id field.
        int inviterId = (int) call.argument("invitee_id");

        NWRejectInviteJoinAnchorRequest request = new NWRejectInviteJoinAnchorRequest();
        request.slot_id = slotId;
        request.live_id = liveId;
        request.inviter_id = inviterId;

        // The Result is not answered here; RejectInviteCallback answers it when the SDK reports
        // back.
        SytaToServices.getInstance().getSytaToSdkService().rejectInviteJoinAnchor(request, new RejectInviteCallback(this, result));
    }

    public final void handleInit(MethodCall call, MethodChannel.Result result) {
        SytaToServices.getInstance().initServices();
        result.success(FlutterResponses.successMap());
    }

    /**
     * InstanceHolder is loaded on the first call, so the instance is created lazily under the
     * JVM's class-initialization locking.
     */
    public static LiveSdkDelegate getInstance() {
        return InstanceHolder.get();
    }

    public void setPushHelper(PushStreamHelperForFlutter pushStreamHelperForFlutter) {
        if (textureManager != null) {
            textureManager.setPushStreamHelper(pushStreamHelperForFlutter);
        }
    }

    /**
     * Each call registers new callback objects that report through this instance's sendEvent.
     */
    public final void registerLiveListeners() {
        SytaToServices.getInstance().getLiveSdkService().registerLiveStatusListener(LiveStatusEntity.class, new LiveStatusCallback(this));
        SytaToServices.getInstance().getLiveSdkService().registerPushBehaviorStatusListener(PushBehaviorStatusEntity.class, new PushBehaviorCallback(this));
    }

    public final void handleAcceptInvite(MethodCall call, MethodChannel.Result result) {
        String liveId = (String) call.argument("live_id");
        // Only live_id and slot_id are read; slot_id follows the same unboxing rules as in the
        // reject handler.
        int slotId = (int) call.argument("slot_id");

        NWAgreeInviteJoinAnchorRequest request = new NWAgreeInviteJoinAnchorRequest();
        request.live_id = liveId;
        request.slot_id = slotId;

        SytaToServices.getInstance().getSytaToSdkService().agreeInviteJoinAnchor(request, new AgreeInviteCallback(this, result));
    }

    public void sendEvent(String methodName, Map args) {
        // Events sent before a channel is stored are dropped. No reply callback is passed, so any
        // value Dart returns is ignored.
        if (channel != null)
            channel.invokeMethod(methodName, args);
    }

    @Override
    public void registerHandler(String methodName, PairCallback<MethodCall, MethodChannel.Result> handler) {
        handlers.put(methodName, handler);
    }

    private static class InstanceHolder {
        public static final LiveSdkDelegate instance = new LiveSdkDelegate();

        public static LiveSdkDelegate get() {
            return instance;
        }
    }
}
