/*
 * Bridges long-connection messages to Rx subjects. Each listener reads the first entry of a
 * message's ms array, looks up the state registered for its tp, decodes the bd body with Gson into
 * that state's type and emits the shared state object. updateState must register a type, with its
 * request classes, before that type's messages are decoded, and removeState and dispose reset or
 * drop states. subscribeAnchor wires five observers to mainSubject, subscribeInvite wires the
 * invite observer to inviteSubject, and dispose tears down the main side while keeping the invite
 * state.
 */
package sytato.repository.remote.state;

import com.google.gson.Gson;
import com.obronix.common.core.third.ConnectionInterface;
import com.obronix.common.core.third.ThirdLibFactory;
import com.obronix.common.sytato.entity.NWAnchorSeatMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorAgreeMessageEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.log.AppLog;
import app.connection.link.transport.dispatch.ConnectionListener;
import app.sytato.request.RequestHolder;
import app.sytato.action.request.ActionRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.subjects.PublishSubject;

public class SytaToMessageHandler {

    /**
     * subscribeAnchor completes and replaces this subject, and dispose completes and clears it.
     * Every handler emits here while it is set.
     */
    public PublishSubject<SytaToMessageState> mainSubject;

    /**
     * subscribeInvite replaces this subject on each call without completing the old one, so
     * earlier subscribers simply stop receiving. Only inviteHandler emits here, and only while
     * mainSubject is null.
     */
    public PublishSubject<SytaToMessageState> inviteSubject;

    public ConnectionInterface connection;
    /**
     * Keyed by message type string. A state exists only after updateState registers that type, and
     * handlers ignore messages whose type has no entry.
     */
    public ConcurrentHashMap<String, SytaToMessageState> states;

    public Gson gson;

    public SytaToMessageHandler() {
        this.connection = ThirdLibFactory.getInstance().getConnectionInterface();
        this.states = new ConcurrentHashMap<String, SytaToMessageState>();
        this.gson = new Gson();
    }

    // 订阅连麦邀请
    public PublishSubject<SytaToMessageState> subscribeInvite(final ActionRequest.CloseAction data) {
        inviteSubject = PublishSubject.create();

        // The same listener instance is unregistered first, so that repeated calls re-register it
        // rather than add another registration alongside it.
        connection.unregisterMsgDataCenterObserver(handlerFor("live.c.lk_inv"));
        connection.registerMsgDataCenterObserver("s.m", "live.c.lk_inv", handlerFor("live.c.lk_inv"));
        return inviteSubject;
    }

    // 订阅主播连麦动作
    public PublishSubject<SytaToMessageState> subscribeAnchor(final ActionRequest.ResetAction data){
        // Completing the old subject ends its subscribers before the new one takes over. The five
        // observers are then re-registered the same way.
        if (mainSubject != null) {
            mainSubject.onCompleted();
        }
        mainSubject = PublishSubject.create();

        unregisterObservers();
        registerObservers();

        return mainSubject;
    }

    public synchronized void dispose() {
        // 邀请的状态保留，其余状态重置
        for (Map.Entry<String, SytaToMessageState> entry : states.entrySet()) {
            if (!"live.c.lk_inv".equals(entry.getKey())) {
                entry.getValue().reset();
            }
        }

        states.remove("live.c.lk_kick");
        states.remove("live.c.lkapply");
        states.remove("live.c.lk_inv_rst");
        states.remove("live.c.lk_apply_rst");
        states.remove("live.c.lkupd");

        // mainSubject is nulled after completion, so inviteHandler falls back to inviteSubject and
        // the other handlers stop emitting.
        unregisterObservers();
        if (mainSubject != null) {
            mainSubject.onCompleted();
            mainSubject = null;
        }
    }

    // 更新状态
    // Registrations run on io threads at once; locked so two request classes of one type share one state.
    public synchronized void updateState(ActionRequest.TypedRequestAction data) {
        SytaToMessageState state;
        // An existing state is reused, so a second request class registered under the same url is
        // added to its typeMap, while dataType and dataClass hold the last registration. Example:
        // registering StreamStatusRequest then MicSeatsRequest for one url leaves both in typeMap
        // and MicSeatsRequest as dataClass.
        if (states.get(data.url) == null) { // 注册新的状态
            state = new SytaToMessageState();
            states.put(data.url, state);
        } else {
            state = states.get(data.url); // 获取已经存在的状态
        }
        state.type = data.url;
        state.dataType = data.responseType;
        state.dataClass = data.targetClass;
        // 记录 RequestClass Type
        state.typeMap.put(data.targetClass, data.responseType);
    }

    // 移除状态
    public synchronized void removeState(ActionRequest.StreamUrlAction data) {
        // Only a known url is reset and removed; an unknown url is ignored.
        SytaToMessageState entity = states.get(data.url);
        if (entity != null) {
            entity.reset();
            states.remove(data.url);
        }
    }

    /**
     * Each handler is fetched through handlerFor, so its instance matches the one
     * unregisterObservers later passes.
     */
    public final void registerObservers() {
        connection.registerMsgDataCenterObserver("s.m", "live.c.lk_kick", handlerFor("live.c.lk_kick"));
        connection.registerMsgDataCenterObserver("s.m", "live.c.lkapply", handlerFor("live.c.lkapply"));
        connection.registerMsgDataCenterObserver("s.m", "live.c.lk_inv_rst", handlerFor("live.c.lk_inv_rst"));
        connection.registerMsgDataCenterObserver("s.m", "live.c.lk_apply_rst", handlerFor("live.c.lk_apply_rst"));
        connection.registerMsgDataCenterObserver("s.m", "live.c.lkupd", handlerFor("live.c.lkupd"));
    }

    public final void unregisterObservers() {
        connection.unregisterMsgDataCenterObserver(handlerFor("live.c.lk_kick"));
        connection.unregisterMsgDataCenterObserver(handlerFor("live.c.lkapply"));
        connection.unregisterMsgDataCenterObserver(handlerFor("live.c.lk_inv_rst"));
        connection.unregisterMsgDataCenterObserver(handlerFor("live.c.lk_apply_rst"));
        connection.unregisterMsgDataCenterObserver(handlerFor("live.c.lkupd"));
    }

    /**
     * Returns the listener field for a url, or null for any other string. Because the listeners
     * are fields, each call returns the same instance, and registration and unregistration depend
     * on that.
     */
    public ConnectionListener handlerFor(String url){
        ConnectionListener method = null;
        switch (url){
            case "live.c.lk_inv":
                method = inviteHandler;
                break;
            case "live.c.lk_kick":
                method = kickHandler;
                break;
            case "live.c.lk_inv_rst":
                method = inviteReplyHandler;
                break;
            case "live.c.lkapply":
                method = applyHandler;
                break;
            case "live.c.lk_apply_rst":
                method = applyReplyHandler;
                break;
            case "live.c.lkupd":
                method = updateHandler;
                break;
        }
        return method;
    }

    // 长连接消息回调
    // ------------------------------------Handler------------------------------------
    // 主播踢人通知
    public ConnectionListener kickHandler = json -> {
        // The state is looked up by the tp field inside the message, not by the url this handler
        // was registered for. A message whose type was never registered, or whose bd body is
        // absent, is dropped without emitting.
        JSONObject message = extractMessage(json);
        String type = message.optString("tp", "");
        SytaToMessageState state = states.get(type);
        if (state == null) {
            return;
        }

        JSONObject jsonEntity = message.optJSONObject("bd");
        if (jsonEntity == null) {
            return;
        }
        // The body is decoded into the registered dataType and stored on the shared state,
        // overwriting the previous message's data before the same state object is emitted.
        state.data = gson.fromJson(jsonEntity.toString(), state.dataType);

        // 通知 Action Result 处理
        if (mainSubject != null) {
            mainSubject.onNext(state);
        }
    };

    // 申请连麦
    public ConnectionListener applyHandler = json -> {
        // Follows the same flow as kickHandler, for apply messages.
        JSONObject message = extractMessage(json);
        String type = message.optString("tp", "");
        SytaToMessageState state = states.get(type);
        if (state == null) {
            return;
        }
        JSONObject jsonEntity = message.optJSONObject("bd");
        if (jsonEntity == null) {
            return;
        }
        // gson 转换NW Entity
        state.data = gson.fromJson(jsonEntity.toString(), state.dataType);

        // 通知 Action Result 处理
        if (mainSubject != null) {
            mainSubject.onNext(state);
        }
    };

    // 邀请回复
    public ConnectionListener inviteReplyHandler = json -> {
        JSONObject message = extractMessage(json);
        String type = message.optString("tp", "");
        SytaToMessageState state = states.get(type);
        if (state == null) {
            return;
        }

        try {
            JSONObject jsonEntity = message.optJSONObject("bd");
            if (jsonEntity == null) {
                return;
            }
            // getInt throws JSONException when e_tp is missing or not a number; the catch logs it
            // and nothing is emitted. Example: e_tp 1 selects StreamStatusRequest, and any other
            // value, such as 0 or 2, selects MicSeatsRequest.
            int eTp = jsonEntity.getInt("e_tp");
            // 按 e_tp 选择解析的类型
            if (eTp == 1) {
                state.dataClass = RequestHolder.StreamStatusRequest.class;
                // dataType comes from typeMap, so the chosen class must already have been
                // registered through updateState for this url, or the lookup gives null.
                state.dataType = state.typeMap.get(state.dataClass);
            } else {
                state.dataClass = RequestHolder.MicSeatsRequest.class;
                state.dataType = state.typeMap.get(state.dataClass);
            }

            // gson 转换NW Entity
            state.data = gson.fromJson(jsonEntity.toString(), state.dataType);

            // 通知 Action Result 处理
            if (mainSubject != null) {
                mainSubject.onNext(state);
            }
        } catch (JSONException e) {
            AppLog.info("SytaToManager", "-------------------SytaToMsgDataHandle-------------------\n长连接异常- error = " + e.getMessage(), new Object[0]);
            e.printStackTrace();
        }
    };

    // 连麦邀请，mainSubject 为空时改由 inviteSubject 发出
    public ConnectionListener inviteHandler = json -> {
        JSONObject message = extractMessage(json);
        String type = message.optString("tp", "");
        SytaToMessageState state = states.get(type);
        if (state == null) {
            return;
        }

        JSONObject jsonEntity = message.optJSONObject("bd");
        if (jsonEntity == null) {
            return;
        }
        state.data = gson.fromJson(jsonEntity.toString(), state.dataType);

        // 通知 Action Result 处理
        if (mainSubject != null) {
            mainSubject.onNext(state);
        } else {
            // inviteSubject is set by subscribeInvite, so that call must come before any invite
            // message that arrives while mainSubject is null.
            inviteSubject.onNext(state);
        }
    };

    // 申请回复
    public ConnectionListener applyReplyHandler = json -> {
        JSONObject message = extractMessage(json);
        String type = message.optString("tp", "");
        SytaToMessageState state = states.get(type);
        if (state == null) {
            return;
        }

        try {
            JSONObject jsonEntity = message.optJSONObject("bd");
            if (jsonEntity == null) {
                return;
            }

            // Example: e_tp 1 decodes as the type registered for DownMicRequest, and any other
            // value as the type registered for SwitchUrlRequest. A missing e_tp is caught and
            // logged without emitting.
            int eTp = jsonEntity.getInt("e_tp");
            if (eTp == 1) {
                state.dataClass = RequestHolder.DownMicRequest.class;
                state.dataType = state.typeMap.get(state.dataClass);
            } else {
                state.dataClass = RequestHolder.SwitchUrlRequest.class;
                state.dataType = state.typeMap.get(state.dataClass);
            }

            // gson 转换NW Entity
            state.data = gson.fromJson(jsonEntity.toString(), state.dataType);

            // Only the e_tp 1 agree entity refreshes streamsBySlot; for other messages the state
            // keeps the map from an earlier message. A repeated slotId keeps the later entry.
            if (eTp == 1 && state.data instanceof NWReceiveJoinAnchorAgreeMessageEntity) {
                List<StreamInfosEntity> streamInfos = ((NWReceiveJoinAnchorAgreeMessageEntity) state.data).stream_infos;
                state.streamsBySlot = new HashMap<Integer, StreamInfosEntity>();
                int size = streamInfos.size();
                // 按 slotId 建立映射
                for (int i = 0; i < size; i++) {
                    StreamInfosEntity mStreamInfosEntity = streamInfos.get(i);
                    state.streamsBySlot.put(mStreamInfosEntity.slotId, mStreamInfosEntity);
                }
            }

            // 通知 Action Result 处理
            if (mainSubject != null) {
                mainSubject.onNext(state);
            }
        } catch (JSONException e) {
            AppLog.info("SytaToManager", "-------------------SytaToMsgDataHandle-------------------\n长连接异常- error = " + e.getMessage(), new Object[0]);
            e.printStackTrace();
        }
    };

    // 连麦更新
    public ConnectionListener updateHandler = json -> {
        JSONObject message = extractMessage(json);
        String type = message.optString("tp", "");
        SytaToMessageState state = states.get(type);
        if (state == null) {
            return;
        }
        JSONObject jsonEntity = message.optJSONObject("bd");
        if (jsonEntity == null) {
            return;
        }
        // gson 转换NW Entity
        state.data = gson.fromJson(jsonEntity.toString(), state.dataType);

        // A seat message rebuilds streamsBySlot from its stream_infos; any other decoded type
        // leaves the previous map in place.
        if (state.data instanceof NWAnchorSeatMessageEntity) {
            List<StreamInfosEntity> streamInfos = ((NWAnchorSeatMessageEntity) state.data).stream_infos;

            int size = streamInfos.size();
            state.streamsBySlot = new HashMap<Integer, StreamInfosEntity>();
            // 按 slotId 建立映射
            for (int i = 0; i < size; i++) {
                StreamInfosEntity mStreamInfosEntity = streamInfos.get(i);
                state.streamsBySlot.put(mStreamInfosEntity.slotId, mStreamInfosEntity);
            }
        }

        // 通知 Action Result 处理
        if (mainSubject != null) {
            mainSubject.onNext(state);
        }
    };

    public final JSONObject extractMessage(JSONObject json) {
        // Only the first element of the ms array is used. A missing array, or a get(0) that
        // throws, as on an empty array, yields null.
        JSONArray msg = json.optJSONArray("ms");
        if (msg == null) {
            return null;
        }

        JSONObject messageEntity = null;
        try {
            messageEntity = (JSONObject) msg.get(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messageEntity;
    }

}
