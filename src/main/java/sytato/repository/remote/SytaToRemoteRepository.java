/*
 * Serves the network and long-connection side of the repository. sendRequest calls the API and
 * wraps each result with a slot-keyed stream map. subscribeInvite and subscribeAnchor turn the
 * message handler's subjects into RequestResult streams, and stopSession, updateState and
 * removeState forward to that same handler once they are subscribed. A type must be registered
 * through updateState before the subscription streams can carry its messages.
 */
package sytato.repository.remote;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.entity.NWAgreeInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorEntity;
import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.sytato.repository.source.remote.api.SytaToApi;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.log.AppLog;
import sytato.repository.SytaToRepository;
import sytato.repository.remote.state.SytaToMessageHandler;
import sytato.repository.remote.state.SytaToMessageState;
import app.sytato.schedule.SytaToResultTransformers;
import app.sytato.action.request.ActionRequest;
import app.sytato.action.result.ActionResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class SytaToRemoteRepository implements SytaToRepository {

    /**
     * Both fields are created in the constructor. Every handler call in this class goes to this
     * one messageHandler, so the states it registers are shared across calls.
     */
    public SytaToApi api;
    public SytaToMessageHandler messageHandler;

    public SytaToRemoteRepository() {
        this.api = new SytaToApi();
        this.messageHandler = new SytaToMessageHandler();
    }

    // 网络请求
    @Override
    public Observable<ActionResult.PlayResult.PlayDataResult> sendRequest(NWSytaToRequest request, Type type, int fromType) {
        // The API result first passes through the shared transformer. Each entity it emits then
        // becomes one PlayDataResult, whose streamMap is built by streamMapOf.
        return api.sendRequest(request, type, fromType)
                .map(SytaToResultTransformers.resultEntityTransformer())
                .flatMap(data -> {
                    final BaseDataEntity resultEntity = data;
                    return Observable.just(data)
                            .map(baseEntity -> {
                                ActionResult.PlayResult.PlayDataResult entity = new ActionResult.PlayResult.PlayDataResult();
                                entity.entity = baseEntity;
                                entity.streamMap = streamMapOf(baseEntity);


                                // resultEntity holds the same value as baseEntity; the null branch
                                // keeps the log line from calling toJson on null.
                                if (resultEntity != null){

                                    AppLog.info("SytaToManager", "-------------------Result-------------------\n网络请求成功 entity = " + resultEntity.toJson(), new Object[0]);
                                } else {
                                    AppLog.info("SytaToManager", "-------------------Result-------------------\n网络请求成功 entity = " + null, new Object[0]);
                                }

                                return entity;
                            });
                });
    }

    // 订阅连麦邀请
    @Override public Observable<ActionResult.RequestResult> subscribeInvite(ActionRequest.CloseAction data) {
        // onBackpressureBuffer holds states pushed by connection callbacks until downstream
        // requests them. Each state is copied into a new RequestSuccessResult, so its fields are
        // read at mapping time from the handler's shared, mutable state object.
        return messageHandler.subscribeInvite(data)
                .onBackpressureBuffer()
                .flatMap(state -> Observable.just(state)
                        .filter(messageState -> messageState != null)
                        .map(messageState -> {
                            ActionResult.RequestResult.RequestSuccessResult entity = new ActionResult.RequestResult.RequestSuccessResult();
                            entity.message = messageState.type;
                            entity.entity = messageState.data;
                            entity.targetClass = messageState.dataClass;
                            entity.streamMap = messageState.streamsBySlot;
                            entity.responseType = messageState.dataType;
                            return entity;
                        })
                        .cast(ActionResult.RequestResult.class)
                        .onErrorReturn(throwable -> new ActionResult.RequestResult.RequestErrorResult(new NvwaError(-1000001, throwable.getMessage()), state.dataClass)));
    }

    // 订阅主播动作
    @Override public Observable<ActionResult.RequestResult> subscribeAnchor(ActionRequest.ResetAction data) {
        // Uses the same mapping as subscribeInvite, but over the handler's main subject, which
        // every message handler emits to. Invite messages go to the invite subject only while no
        // main subject exists.
        return messageHandler.subscribeAnchor(data)
                .onBackpressureBuffer()
                .flatMap(state -> Observable.just(state)
                        .filter(messageState -> messageState != null)
                        .map(messageState -> {
                            ActionResult.RequestResult.RequestSuccessResult entity = new ActionResult.RequestResult.RequestSuccessResult();
                            entity.message = messageState.type;
                            entity.entity = messageState.data;
                            entity.targetClass = messageState.dataClass;
                            entity.streamMap = messageState.streamsBySlot;
                            entity.responseType = messageState.dataType;
                            return entity;
                        })
                        .cast(ActionResult.RequestResult.class)
                        .onErrorReturn(throwable -> new ActionResult.RequestResult.RequestErrorResult(new NvwaError(-1000001, throwable.getMessage()), state.dataClass)));
    }

    // 停止连麦会话
    @Override public Observable<ActionResult.CancelResult.DetailedCancelResult> stopSession(final ActionRequest.StopAction stopAction) {
        // The handler is disposed inside map, so disposal happens on subscription rather than when
        // stopSession is called. It runs again on every further subscription.
        return Observable.just(stopAction)
                .map(pop -> {
                    ActionResult.CancelResult.DetailedCancelResult entity = new ActionResult.CancelResult.DetailedCancelResult();
                    messageHandler.dispose();
                    return entity;
                });
    }

    // 更新状态
    @Override public Observable<ActionResult.CloseResult.CloseSuccessResult> updateState(final ActionRequest.TypedRequestAction data) {
        // Registration happens only when the returned Observable is subscribed; the emitted
        // CloseSuccessResult carries no data.
        return Observable.just(data)
                .map(action -> {
                    ActionResult.CloseResult.CloseSuccessResult entity = new ActionResult.CloseResult.CloseSuccessResult();
                    messageHandler.updateState(action);
                    return entity;
                });
    }

    // 移除状态
    @Override public Observable<ActionResult.StopResult.StopSuccessResult> removeState(final ActionRequest.StreamUrlAction data) {
        // As with updateState, removal waits for subscription, and the result is an empty success
        // marker.
        return Observable.just(data)
                .map(action -> {
                    ActionResult.StopResult.StopSuccessResult entity = new ActionResult.StopResult.StopSuccessResult();
                    messageHandler.removeState(action);
                    return entity;
                });
    }

    @Override public Observable<ActionResult.StreamResult.StreamDetailResult> parseInitData(ActionRequest.StateAction data) {
        return null;
    }

    /**
     * Returns null when the entity is neither of the two join entity types or has no stream_infos;
     * an empty list gives an empty map instead. Example: infos with slotIds 1 and 3 give {1→first,
     * 3→second}, and a repeated slotId keeps the later entry.
     */
    public final HashMap<Integer, StreamInfosEntity> streamMapOf(Object entity){

        List<StreamInfosEntity> streamInfos = null;

        if (entity instanceof NWJoinAnchorEntity) {
            NWJoinAnchorEntity mEntity = (NWJoinAnchorEntity) entity;
            streamInfos = mEntity.stream_infos;
        } else if (entity instanceof NWAgreeInviteJoinAnchorEntity) {
            NWAgreeInviteJoinAnchorEntity mEntity = (NWAgreeInviteJoinAnchorEntity) entity;
            streamInfos = mEntity.stream_infos;
        }

        if (streamInfos == null){
            return null;
        }

        HashMap<Integer, StreamInfosEntity> streamMap = new HashMap<Integer, StreamInfosEntity>();
        int size = streamInfos.size();
        // 按 slotId 建立映射
        for (int i = 0; i < size; i++) {
            StreamInfosEntity mStreamInfosEntity = streamInfos.get(i);
            streamMap.put(mStreamInfosEntity.slotId, mStreamInfosEntity);
        }

        return streamMap;
    }

}
