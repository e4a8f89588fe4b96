/*
 * Bridges Dart method calls for room administration to the native room SDK. Construction registers
 * nine channel method names with the MethodRegistry and then subscribes the SDK's push listeners,
 * so each new instance registers those listeners again. Each handler reads its arguments from the
 * MethodCall, builds the SDK parameter object and copies an optional "extra" value onto it. It
 * then passes that object, together with a response entity class and a per-call callback, to the
 * service. The handlers never reply themselves; the callback holding the Result does.
 */
package app.room.callback;

import com.obronix.commom.livesdk_plugin.entity.response.LiveRoomEntityForFlutter;
import com.obronix.commom.livesdk_plugin.entity.response.room.AdministratorListsForFlutter;
import com.obronix.commom.livesdk_plugin.entity.response.room.ForbidTalkResultEntityForFlutter;
import com.obronix.commom.livesdk_plugin.entity.response.room.ForbidUserListsForFlutter;
import com.obronix.commom.livesdk_plugin.entity.response.room.KickOutResultEntityForFlutter;
import com.obronix.commom.livesdk_plugin.entity.response.room.RoomAudiencesEntityForFlutter;
import com.obronix.commom.livesdk_plugin.entity.response.room.SetUpAdministratorsResultEntityForFlutter;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;

import app.util2.MethodCallArguments;
import live.flutter.plugin.LiveSdkDelegate;
import live.flutter.plugin.MethodRegistry;
import app.sytato.router2.SytaToServices;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class RoomManager {

    /**
     * Registry that maps channel method names to the handlers below. It is set once, by the
     * constructor.
     */
    public MethodRegistry router;

    public RoomManager(MethodRegistry registry) {
        router = registry;
        // Registration runs inside the constructor, so the handlers are live as soon as the object
        // exists. Calling registerMethodHandlers again would repeat every registration, including
        // the listeners.
        registerMethodHandlers();
    }

    public final void registerMethodHandlers() {
        router.registerHandler("fetchRoomInfo", this::fetchRoomInfo);
        router.registerHandler("forbidTalk", this::forbidTalk);
        router.registerHandler("unForbidTalk", this::unForbidTalk);
        router.registerHandler("kickOut", this::kickOut);
        router.registerHandler("unKickOut", this::unKickOut);
        router.registerHandler("setUpAdministrator", this::setUpAdministrator);
        router.registerHandler("cancelAdministrator", this::cancelAdministrator);
        router.registerHandler("getAdministrators", this::getAdministrators);
        router.registerHandler("getForbidUsers", this::getForbidUsers);

        registerRoomListeners();
    }

    /**
     * Subscribes four push listeners, for audience, kick-out, mute and administrator messages,
     * each given this manager. It then asks LiveSdkDelegate to register its own live listeners.
     */
    public final void registerRoomListeners() {
        // 注册观众listener
        SytaToServices.getInstance().getLiveSdkService().registerRoomAudiencesChangeListener(RoomAudiencesEntityForFlutter.class, new RoomAudiencesCallback(this));
        // 注册踢出下行listener
        SytaToServices.getInstance().getRoomManagementService().registerKickOutConnListener(new KickOutConnForwarder(this));
        // 注册禁言下行
        SytaToServices.getInstance().getRoomManagementService().registerForbidTalkConnListener(new ForbidConnForwarder(this));
        //注册管理员设置下行
        SytaToServices.getInstance().getRoomManagementService().registerAdministratorsConnListener(new SetUpAdminConnForwarder(this));
        LiveSdkDelegate.getInstance().registerLiveListeners();

    }

    // 禁言
    public final void forbidTalk(MethodCall call, MethodChannel.Result result) {
        // Reads uid, opUid and room_id. MethodCall.argument gives null for an absent room_id, and
        // a non-String value fails at the assignment with a ClassCastException.
        long uid = MethodCallArguments.getLongArgument(call, "uid");
        long opUid = MethodCallArguments.getLongArgument(call, "opUid");
        String roomId = call.<String>argument("room_id");
        ConnMessageEntity.ForbidParamEntity param =
                new ConnMessageEntity.ForbidParamEntity<Object>(uid, opUid, roomId);
        // Unlike unForbidTalk, a mute also carries a time value, read the same way as the ids.
        param.time = MethodCallArguments.getLongArgument(call, "time");
        param.extra = extraArgument(call);
        // ForbidTalkResultCallback keeps this Result and replies once the room management service
        // calls its onNewData or onError.
        SytaToServices.getInstance().getRoomManagementService().forbidTalk(param, ForbidTalkResultEntityForFlutter.class, new ForbidTalkResultCallback(this, result));
    }

    // 查看管理员
    public final void getAdministrators(MethodCall call, MethodChannel.Result result) {
        // Only room_id is read, and AdminListCallback is given this Result to answer.
        String roomId = call.<String>argument("room_id");
        SytaToServices.getInstance().getRoomManagementService().getAdministrators(roomId, AdministratorListsForFlutter.class, new AdminListCallback(this, result));
    }

    // 查看禁言
    public final void getForbidUsers(MethodCall call, MethodChannel.Result result) {
        // Same shape as getAdministrators, with ForbidUserListsForFlutter as the entity class and
        // ForbidListCallback holding this Result.
        String roomId = call.<String>argument("room_id");
        SytaToServices.getInstance().getRoomManagementService().getForbidUsers(roomId, ForbidUserListsForFlutter.class, new ForbidListCallback(this, result));
    }

    // 踢人
    public final void kickOut(MethodCall call, MethodChannel.Result result) {
        long uid = MethodCallArguments.getLongArgument(call, "uid");
        long opUid = MethodCallArguments.getLongArgument(call, "opUid");
        String roomId = call.<String>argument("room_id");
        // time is read up front and set on the parameter after construction, because the
        // constructor takes only uid, opUid and room_id.
        long time = MethodCallArguments.getLongArgument(call, "time");
        ConnMessageEntity.KickOutParamEntity param =
                new ConnMessageEntity.KickOutParamEntity<Object>(uid, opUid, roomId);
        param.time = time;
        param.extra = extraArgument(call);

        SytaToServices.getInstance().getRoomManagementService().kickOut(param, KickOutResultEntityForFlutter.class, new KickOutResultCallback(this, result));
    }

    // 解除踢人
    public final void unKickOut(MethodCall call, MethodChannel.Result result) {
        long uid = MethodCallArguments.getLongArgument(call, "uid");
        long opUid = MethodCallArguments.getLongArgument(call, "opUid");
        String roomId = call.<String>argument("room_id");
        // Builds the same parameter type as kickOut but leaves time unset. The answer comes
        // through UnKickOutResultCallback instead of KickOutResultCallback.
        ConnMessageEntity.KickOutParamEntity param =
                new ConnMessageEntity.KickOutParamEntity<Object>(uid, opUid, roomId);
        param.extra = extraArgument(call);

        SytaToServices.getInstance().getRoomManagementService().unKickOut(param, KickOutResultEntityForFlutter.class, new UnKickOutResultCallback(this, result));
    }

    // 设置管理员
    public final void setUpAdministrator(MethodCall call, MethodChannel.Result result) {
        long uid = MethodCallArguments.getLongArgument(call, "uid");
        long opUid = MethodCallArguments.getLongArgument(call, "opUid");
        String roomId = call.<String>argument("room_id");
        ConnMessageEntity.SetUpAdministratorParamEntity param =
                new ConnMessageEntity.SetUpAdministratorParamEntity<Object>(uid, opUid, roomId);
        // No time is read here; only the ids, room_id and extra reach the service.
        param.extra = extraArgument(call);

        SytaToServices.getInstance().getRoomManagementService()
                .setUpAdministrator(param, SetUpAdministratorsResultEntityForFlutter.class, new SetAdminResultCallback(this, result));
    }

    // 解除禁言
    public final void unForbidTalk(MethodCall call, MethodChannel.Result result) {
        long uid = MethodCallArguments.getLongArgument(call, "uid");
        long opUid = MethodCallArguments.getLongArgument(call, "opUid");
        String roomId = call.<String>argument("room_id");
        // Reuses the mute parameter type without time, and UnForbidTalkResultCallback answers this
        // Result.
        ConnMessageEntity.ForbidParamEntity param =
                new ConnMessageEntity.ForbidParamEntity<Object>(uid, opUid, roomId);
        param.extra = extraArgument(call);
        SytaToServices.getInstance().getRoomManagementService().unForbidTalk(param, ForbidTalkResultEntityForFlutter.class, new UnForbidTalkResultCallback(this, result));
    }


    // 获取房间信息
    public final void fetchRoomInfo(MethodCall call, MethodChannel.Result result) {
        long uid = MethodCallArguments.getLongArgument(call, "uid");
        // Reads creator_id instead of opUid, and the request goes to the live SDK service rather
        // than the room management service.
        long creatorId = MethodCallArguments.getLongArgument(call, "creator_id");
        String roomId = call.<String>argument("room_id");
        GetRoomAllInfoParam param = new GetRoomAllInfoParam<>(uid, creatorId, roomId);
        param.extra = extraArgument(call);
        // On onNewData, FetchRoomInfoCallback replies with an empty map when the entity is null,
        // so Dart still gets an answer.
        SytaToServices.getInstance().getLiveSdkService().fetchRoomInfo(param, LiveRoomEntityForFlutter.class, new FetchRoomInfoCallback(this, result));
    }

    // 删除管理员
    public final void cancelAdministrator(MethodCall call, MethodChannel.Result result) {
        long uid = MethodCallArguments.getLongArgument(call, "uid");
        long opUid = MethodCallArguments.getLongArgument(call, "opUid");
        String roomId = call.<String>argument("room_id");
        // Shares the parameter type with setUpAdministrator. The two differ only in the service
        // method called and in the callback class, which here is SetAdminResultLiteCallback.
        ConnMessageEntity.SetUpAdministratorParamEntity param =
                new ConnMessageEntity.SetUpAdministratorParamEntity<Object>(uid, opUid, roomId);
        param.extra = extraArgument(call);

        SytaToServices.getInstance().getRoomManagementService()
                .cancelAdministrator(param, SetUpAdministratorsResultEntityForFlutter.class, new SetAdminResultLiteCallback(this, result));
    }

    /**
     * Returns "extra" as sent, or null when the key is missing. For arguments {"extra": {"a": 1}}
     * it returns that map, and for {"uid": 5} it returns null, as it does for an explicit null.
     * hasArgument and argument both require Map or JSONObject arguments and throw
     * ClassCastException for other types.
     */
    public final Object extraArgument(MethodCall call) {
        if (call.hasArgument("extra")) {
            return call.<Object>argument("extra");
        } else {
            return null;
        }
    }

}
