/*
 * Exposes join-anchor operations to Dart and owns the MicSlotManager for the room's slots.
 * Construction creates the manager with the application context, registers nine method handlers on
 * the given registry and then subscribes SDK event listeners. Each handler reads its arguments
 * from the MethodCall and fills an SDK request object, including any extra value. It then passes
 * the request to the SDK service with a per-call callback that later replies on the same Result.
 * release and setMicSlot forward to the manager.
 */
package app.sytato;

import com.obronix.commom.livesdk_plugin.sytato.MicSlotEntity;
import com.obronix.common.sytato.entity.anchor.NWAgreeRequestJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWFetchJoinAnchorListRequest;
import com.obronix.common.sytato.entity.anchor.NWInviteJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWKickOutJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWQueryApplyListRequest;
import com.obronix.common.sytato.entity.anchor.NWQuitJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWRejectRequestJoinAnchorRequest;
import com.obronix.common.sytato.entity.audience.NWRequestJoinAnchorRequest;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;

import app.util2.AppContextHolder;
import app.util2.MethodCallArguments;
import app.sytato.router2.SytaToServices;

import live.flutter.plugin.MethodRegistry;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.List;

public class SytaToPlugin {
    public MicSlotManager manager;
    public MethodRegistry channel;

    public SytaToPlugin(MethodRegistry channel, List<Integer> slotIds, TextureRegistry textureRegistry, Long userId, boolean isPusher, int width, int height) {
        this.channel = channel;
        // The manager subscribes to stream change events in its own constructor, so slot events
        // can arrive before the handlers below are registered.
        this.manager = new MicSlotManager(AppContextHolder.getAppContext(), slotIds, textureRegistry, userId, isPusher, width, height);
        registerChannelHandlers();
    }

    public final void registerChannelHandlers() {
        // The Dart names do not always match the Java methods: acceptJoinAnchor maps to
        // agreeRequestJoinAnchor and rejectJoinAnchor to rejectRequestJoinAnchor.
        channel.registerHandler("inviteJoinAnchor", this::inviteJoinAnchor);
        channel.registerHandler("acceptJoinAnchor", this::agreeRequestJoinAnchor);
        channel.registerHandler("rejectJoinAnchor", this::rejectRequestJoinAnchor);
        channel.registerHandler("kickOutLink", this::kickOutLink);
        channel.registerHandler("queryApplyList", this::queryApplyList);
        channel.registerHandler("fetchJoinAnchorList", this::fetchJoinAnchorList);
        channel.registerHandler("requestJoinAnchor", this::requestJoinAnchor);
        channel.registerHandler("joinAnchor", this::joinAnchor);
        channel.registerHandler("quitJoinAnchor", this::quitJoinAnchor);
        // Event listener registration is the last step of handler registration, so each call of
        // this method sets up both.
        registerEventListeners();
    }

    public void registerEventListeners() {
        // Each listener is constructed with this plugin instance. The first two subscribe through
        // the live SDK service, the rest through the sytaTo SDK service.
        SytaToServices.getInstance().getLiveSdkService().registerLiveStatusListener(LiveStatusEntity.class, new LiveStatusCallback(this));
        SytaToServices.getInstance().getLiveSdkService().registerPushBehaviorStatusListener(PushBehaviorStatusEntity.class, new AnchorStateCallback(this));
        SytaToServices.getInstance().getSytaToSdkService().registerKickOutJoinAnchorMessageEvent(new KickoutCallback(this));
        //主播接受观众的上麦请求
        SytaToServices.getInstance().getSytaToSdkService().registerReceiveJoinAnchorAgreeEvent(new AnchorAcceptCallback(this));
        //主播拒绝观众的上麦请求
        SytaToServices.getInstance().getSytaToSdkService().registerReceiveJoinAnchorRejectEvent(new AnchorRejectCallback(this));
        //观众处理上麦请求事件
        SytaToServices.getInstance().getSytaToSdkService().registerReceiveJoinAnchorEvent(new ReceiveJoinAnchorCallback(this));
        //客户端接受主播上麦请求事件
        SytaToServices.getInstance().getSytaToSdkService().registerReceiveAudienceAgreeEvent(new AudienceAcceptCallback(this));
        //客户端收到主播上麦请求被拒绝事件
        SytaToServices.getInstance().getSytaToSdkService().registerReceiveAudienceRejectEvent(new AudienceRejectCallback(this));
    }

    /**
     * slot_id must be present and arrive as an int. call.argument returns null for a missing key,
     * and unboxing that into slot throws a NullPointerException before any request is sent. A Dart
     * value too large for 32 bits arrives as a Long and fails the cast. The same holds for every
     * int slot read below.
     */
    public final void inviteJoinAnchor(MethodCall call, MethodChannel.Result result) {
        String liveId = call.argument("live_id");
        int slot = call.argument("slot_id");
        long my_uid = MethodCallArguments.getLongArgument(call, "invitee_id");
        String source = call.argument("source");
        NWInviteJoinAnchorRequest request = new NWInviteJoinAnchorRequest();
        request.live_id = liveId;
        request.invitee_uid = my_uid;
        request.slot_id = slot;
        request.source = source;
        request.extra = extractExtra(call);
        SytaToServices.getInstance().getSytaToSdkService().inviteJoinAnchor(request, new InviteJoinAnchorCallback(this, result));
    }

    /**
     * The JSON of the join result is returned under data by JoinAnchorCallback.
     */
    public final void joinAnchor(MethodCall call, MethodChannel.Result result) {
        int slot = call.argument("slot_id");
        String liveId = call.argument("live_id");
        NWJoinAnchorRequest request = new NWJoinAnchorRequest();
        request.extra = extractExtra(call);
        request.slot_id = slot;
        request.live_id = liveId;
        SytaToServices.getInstance().getSytaToSdkService().joinAnchor(request, new JoinAnchorCallback(this, result));
    }


    /**
     * The uid argument is copied into the request's link_uid, alongside slot_id and live_id.
     */
    public final void kickOutLink(MethodCall call, MethodChannel.Result result) {
        int slot = call.argument("slot_id");
        long my_uid = MethodCallArguments.getLongArgument(call, "uid");
        String liveId = call.argument("live_id");

        NWKickOutJoinAnchorRequest request = new NWKickOutJoinAnchorRequest();
        request.extra = extractExtra(call);
        request.live_id = liveId;
        request.slot_id = slot;
        request.link_uid = my_uid;
        SytaToServices.getInstance().getSytaToSdkService().kickOutJoinAnchor(request, new KickOutJoinAnchorCallback(this, result));
    }

    /**
     * page_size is read as an int and sent as its decimal string, so 20 becomes "20". page_token
     * and slot_ids are passed through as strings and are null when absent.
     */
    public final void queryApplyList(MethodCall call, MethodChannel.Result result) {
        String page_token = call.argument("page_token");
        String slot_ids = call.argument("slot_ids");
        String liveId = call.argument("live_id");
        int page_size = MethodCallArguments.getIntArgument(call, "page_size");

        NWQueryApplyListRequest request = new NWQueryApplyListRequest();
        request.extra = extractExtra(call);
        request.live_id = liveId;
        request.slot_ids = slot_ids;
        request.page_token = page_token;
        request.page_size = String.valueOf(page_size);

        SytaToServices.getInstance().getSytaToSdkService().queryApplyList(request, new QueryApplyListCallback(this, result));
    }

    /**
     * The quit request carries only live_id and extra, and the reply comes through
     * QuitAnchorCallback.
     */
    public final void quitJoinAnchor(MethodCall call, MethodChannel.Result result) {
        int slot = call.argument("slot_id");
        String liveId = call.argument("live_id");
        NWQuitJoinAnchorRequest request = new NWQuitJoinAnchorRequest();
        request.extra = extractExtra(call);
        request.live_id = liveId;
        SytaToServices.getInstance().getSytaToSdkService().quitJoinAnchor(request, new QuitAnchorCallback(this, result));
    }


    public final void rejectRequestJoinAnchor(MethodCall call, MethodChannel.Result result) {
        int slot = call.argument("slot_id");
        long my_uid = MethodCallArguments.getLongArgument(call, "link_uid");
        String liveId = call.argument("live_id");

        NWRejectRequestJoinAnchorRequest request = new NWRejectRequestJoinAnchorRequest();
        request.extra = extractExtra(call);
        request.slot_id = slot;
        request.link_uid = my_uid;
        request.live_id = liveId;
        SytaToServices.getInstance().getSytaToSdkService().rejectRequestJoinAnchor(request, new RejectRequestJoinAnchorCallback(this, result));
    }


    /**
     * Unlike the anchor-side calls, this one takes no user id; the request names only the live and
     * the slot.
     */
    public final void requestJoinAnchor(MethodCall call, MethodChannel.Result result) {
        //观众申请上麦
        String liveId = call.argument("live_id");
        int slot = call.argument("slot_id");
        NWRequestJoinAnchorRequest request = new NWRequestJoinAnchorRequest();
        request.extra = extractExtra(call);
        request.live_id = liveId;
        request.slot_id = slot;
        SytaToServices.getInstance().getSytaToSdkService().requestJoinAnchor(request, new RequestJoinAnchorCallback(this, result));
    }

    public final void fetchJoinAnchorList(MethodCall call, MethodChannel.Result result) {
        // with_anchor is copied into the request unchanged. Like slot_id, it must be present, or
        // unboxing null throws.
        int with_anchor = call.argument("with_anchor");
        String liveId = call.argument("live_id");

        NWFetchJoinAnchorListRequest request = new NWFetchJoinAnchorListRequest();
        request.extra = extractExtra(call);
        request.live_id = liveId;
        request.with_anchor = with_anchor;

        SytaToServices.getInstance().getSytaToSdkService().fetchJoinAnchorList(request, new FetchJoinAnchorListCallback(this, result));
    }

    /**
     * Reads the same arguments as rejectRequestJoinAnchor but sends them to the agree endpoint.
     * AgreeRequestJoinAnchorCallback replies without data.
     */
    public final void agreeRequestJoinAnchor(MethodCall call, MethodChannel.Result result) {
        //主播同意上麦申请
        int slot = call.argument("slot_id");
        long my_uid = MethodCallArguments.getLongArgument(call, "link_uid");
        String liveId = call.argument("live_id");

        NWAgreeRequestJoinAnchorRequest request = new NWAgreeRequestJoinAnchorRequest();
        request.extra = extractExtra(call);
        request.slot_id = slot;
        request.link_uid = my_uid;
        request.live_id = liveId;
        SytaToServices.getInstance().getSytaToSdkService().agreeRequestJoinAnchor(request, new AgreeRequestJoinAnchorCallback(this, result));

    }

    /**
     * 释放资源
     */
    public void release() {
        // Frees every slot through the manager. Because the manager clears its map, a second call
        // finds nothing to free.
        if (manager != null) {
            manager.release();
        }
    }

    /**
     * Stores the entry exactly as given. No texture or helper is created for it, and the entry it
     * replaces is not disposed.
     */
    public void setMicSlot(int slotId, MicSlotEntity entity) {
        if (manager != null) {
            manager.putMicSlotEntity(slotId, entity);
        }
    }

    /**
     * Returns the extra argument when the call has that key, even if its value is null, and
     * returns null otherwise. Every request built above copies this result into its extra field.
     */
    public final Object extractExtra(MethodCall call) {
        if (call.hasArgument("extra")) {
            return call.argument("extra");
        } else {
            return null;
        }
    }

}
