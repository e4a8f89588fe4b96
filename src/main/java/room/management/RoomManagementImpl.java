/*
 * Implements the room management service: administrator, forbid-talk and kick-out commands,
 * room-info and list fetches, and registration of push-message handlers. Each command writes
 * opType into the caller's parameter object and sends it as a business message. A callback class
 * paired with the command reports the result to the caller's listener. Those callbacks call back
 * into this instance for the shared reply parsing in isSuccessful, buildError and extractData. All
 * three read the same reply layout: a "b" object with "err" and "c", and an "ms" array whose first
 * entry holds the payload in "bd". List fetches are handed to repositories, with a dispatcher
 * wrapping the listener.
 */
package room.management;

import com.obronix.common.baselibcomponent.dispatcher.CallbackDispatcher;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.api.entity.AdministratorLists;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkResultEntity;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.roomcomponent.api.entity.KickOutResultEntity;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsResultEntity;
import com.obronix.common.roomcomponent.api.listener.AdministratorsListener;
import com.obronix.common.roomcomponent.api.listener.ForbidConnListener;
import com.obronix.common.roomcomponent.api.listener.ForbidTalkResultListener;
import com.obronix.common.roomcomponent.api.listener.ForbidUserListsListener;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;
import com.obronix.common.roomcomponent.api.listener.KickOutConnListener;
import com.obronix.common.roomcomponent.api.listener.KickOutResultListener;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsConnListener;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsResultListener;
import com.obronix.common.roomcomponent.repository.GetUnForbidListsDataSource;
import com.obronix.common.roomcomponent.repository.ManagerListsDataSource;

import app.kit.base.service.ServiceLocator;
import room.message.RoomConnSendManager;
import app.room.userlist.AdminListRepository;
import app.room.userlist.ForbidListRepository;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间管理实现类
 */
public class RoomManagementImpl implements RoomManagementService {

    /**
     * Cancel shares the "c.ram" message type with setUpAdministrator, and the opType written into
     * the caller's object is what tells them apart. The caller's object is changed in place before
     * sending.
     */
    @Override
    public <T extends SetUpAdministratorsResultEntity> void cancelAdministrator(ConnMessageEntity.SetUpAdministratorParamEntity cancelAdmin, Class<T> clazz,
                                                                                SetUpAdministratorsResultListener<T> listener) {
        //opType:1, 设置成管理员, 2 取消
        cancelAdmin.opType = 2;
        // The reply goes to CancelAdministratorCallback, which parses it into clazz.
        RoomConnSendManager.getInstance().sendBusinessMessage("c.ram",
                cancelAdmin, new CancelAdministratorCallback(this, listener, clazz));
    }

    /**
     * This is the only command sent through the RoomService found via ServiceLocator; the reply
     * goes to RoomInfoCallback, whose base class is given clazz.
     */
    @Override
    public <T extends LiveRoomEntity> void fetchRoomInfo(GetRoomAllInfoParam getRoomAllInfoParam, Class<T> clazz,
                                                         GetAllRoomInfoListener<T> listener) {
        ServiceLocator.getInstance().getService(RoomService.class)
                .sendConnectionMessage("c.flri",
                getRoomAllInfoParam, new RoomInfoCallback(this, clazz, listener));
    }

    /**
     * Shares "c.cf" with unForbidTalk; opType 1 here against 2 there distinguishes them and
     * overwrites whatever the caller set.
     */
    @Override
    public <T extends ForbidTalkResultEntity> void forbidTalk(ConnMessageEntity.ForbidParamEntity forbidParamEntity, Class<T> clazz,
                                                              ForbidTalkResultListener<T> listener) {
        //opType:1, 禁言, 2 取消
        forbidParamEntity.opType = 1;
        RoomConnSendManager.getInstance().sendBusinessMessage("c.cf",
                forbidParamEntity, new ForbidTalkCallback(this, listener, clazz));
    }

    /**
     * Nothing is sent directly here. The repository is built with a data source for clazz and
     * given a dispatcher that forwards results to the listener. This class keeps no reference to
     * the repository.
     */
    @Override
    public <T extends AdministratorLists> void getAdministrators(String roomId, Class<T> clazz,
                                                                 AdministratorsListener listener) {
        new AdminListRepository<T>(roomId, new ManagerListsDataSource<>(clazz), clazz)
                .setDispatcher(new CallbackDispatcher<>(listener));
    }

    /**
     * Same pattern as getAdministrators, using the forbid-list repository and its data source.
     */
    @Override
    public <T extends ForbidUserLists> void getForbidUsers(String roomId, Class<T> clazz,
                                                           ForbidUserListsListener listener) {
        new ForbidListRepository<T>(roomId, new GetUnForbidListsDataSource<>(clazz), clazz)
                .setDispatcher(new CallbackDispatcher<>(listener));
    }

    /**
     * Shares "c.kick" with unKickOut; opType 1 is written into the caller's object before sending.
     */
    @Override
    public <T extends KickOutResultEntity> void kickOut(ConnMessageEntity.KickOutParamEntity kickOutParamEntity, Class<T> clazz,
                                                        KickOutResultListener<T> listener) {
        kickOutParamEntity.opType = 1; // 踢出
        RoomConnSendManager.getInstance().sendBusinessMessage("c.kick",
                kickOutParamEntity, new KickOutCallback(this, listener, clazz));
    }

    /**
     * Each call wraps the listener in a new handler, and the handler is neither stored nor
     * returned.
     */
    @Override
    public void registerAdministratorsConnListener(SetUpAdministratorsConnListener listener) {
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection
                (new AdministratorConnMessageHandler(this, listener));
    }

    /**
     * Same wrapping as registerAdministratorsConnListener, with the handler for the forbid-talk
     * push types.
     */
    @Override
    public void registerForbidTalkConnListener(ForbidConnListener listener) {
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection
                (new ForbidConnMessageHandler(this, listener));
    }

    /**
     * Same wrapping, with the handler for the kick-out push types.
     */
    @Override
    public void registerKickOutConnListener(KickOutConnListener listener) {
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection
                (new KickOutConnMessageHandler(this, listener));
    }

    /**
     * opType 1 on the shared "c.ram" type selects setting an administrator; the reply goes to
     * SetUpAdministratorCallback.
     */
    @Override
    public <T extends SetUpAdministratorsResultEntity> void setUpAdministrator(ConnMessageEntity.SetUpAdministratorParamEntity setUpAdmin,
                                                                               Class<T> clazz,
                                                                               SetUpAdministratorsResultListener<T> listener) {
        //opType:1, 设置成管理员, 2 取消
        setUpAdmin.opType = 1;
        RoomConnSendManager.getInstance().sendBusinessMessage("c.ram",
                setUpAdmin, new SetUpAdministratorCallback(this, listener, clazz));
    }

    /**
     * Writes opType 2 on the shared "c.cf" type; the reply goes to UnForbidTalkCallback.
     */
    @Override
    public <T extends ForbidTalkResultEntity> void unForbidTalk(ConnMessageEntity.ForbidParamEntity forbidParamEntity,
                                                                Class<T> clazz,
                                                                ForbidTalkResultListener<T> listener) {
        //opType:1, 禁言, 2 取消
        forbidParamEntity.opType = 2;
        RoomConnSendManager.getInstance().sendBusinessMessage("c.cf",
                forbidParamEntity, new UnForbidTalkCallback(this, listener, clazz));
    }

    /**
     * opType 2 on the shared "c.kick" type; the reply is handled by UnKickOutCallback.
     */
    @Override
    public <T extends KickOutResultEntity> void unKickOut(ConnMessageEntity.KickOutParamEntity kickOutParamEntity, Class<T> clazz,
                                                          KickOutResultListener<T> listener) {
        kickOutParamEntity.opType = 2; // 解除踢出
        RoomConnSendManager.getInstance().sendBusinessMessage("c.kick",
                kickOutParamEntity, new UnKickOutCallback(this, listener, clazz));
    }

    /**
     * Returns the "bd" object of the first entry in "ms", or an empty object when "ms" is missing.
     * If that first entry or its "bd" is missing, an empty object is returned as well.
     */
    public final JSONObject extractData(JSONObject jsonObject) {
        // optJSONArray returns null for a missing or non-array "ms" instead of throwing.
        JSONArray array = jsonObject.optJSONArray("ms");
        if (array != null) {
            // An empty array gives null at index 0, so an empty "ms" also falls through to the
            // empty object.
            JSONObject first = array.optJSONObject(0);
            // Example: {"ms":[{"bd":{"id":1}}]} returns {"id":1}, while {"ms":[]} or {"ms":[{}]}
            // returns {}.
            if (first != null && first.optJSONObject("bd") != null) {
                return first.optJSONObject("bd");
            }
        }
        return new JSONObject();
    }

    /**
     * Example: {"b":{"err":0}} is successful, and so is {"b":{}}, since optInt gives 0 for a
     * missing "err"; {"b":{"err":3}}, a missing "b" and a null reply are not.
     */
    public final boolean isSuccessful(JSONObject jsonObject) {
        return jsonObject != null
                && jsonObject.optJSONObject("b") != null
                && jsonObject.optJSONObject("b").optInt("err") == 0;
    }

    public final NvwaError buildError(JSONObject jsonObject) {
        // Only a present "b" with a nonzero "err" yields the server code and the "c" text, which
        // is an empty string when "c" is absent.
        if (jsonObject != null && jsonObject.optJSONObject("b") != null) {
            if (jsonObject.optJSONObject("b").optInt("err") != 0) {
                return new NvwaError(jsonObject.optJSONObject("b").optInt("err"),
                        jsonObject.optJSONObject("b").optString("c"));
            }
        }
        // Fallback of code -1 and an empty message. The callbacks here call buildError only after
        // isSuccessful failed, so for them this means a null reply or one without "b".
        return new NvwaError(-1, "");
    }
}
