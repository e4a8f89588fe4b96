/*
 * Builds the initial StreamDetailResult from a state action. Scalar fields are copied, each view
 * container is wrapped in a SytaToStreamModel, and stream infos are indexed by slotId.
 * parseInitData is the only method here with a body; the others return null, so callers use the
 * remote repository for them.
 */
package sytato.repository.local;

import android.view.ViewGroup;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.sytato.store.state.model.SytaToStreamModel;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.log.AppLog;
import sytato.repository.SytaToRepository;
import app.sytato.action.request.ActionRequest;
import app.sytato.action.result.ActionResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class SytaToLocalRepository implements SytaToRepository {

    // 解析初始化数据
    @Override
    public Observable<ActionResult.StreamResult.StreamDetailResult> parseInitData(ActionRequest.StateAction data) {
        // The conversion runs inside an inner Observable so that onErrorReturn catches a failure
        // in the mapping, logs it and emits null instead of ending the stream with an error.
        // Nothing runs until the result is subscribed.
        return Observable.just(data)
                .flatMap(stateAction -> Observable.just(stateAction).map(action -> {

                    ActionResult.StreamResult.StreamDetailResult entity = new ActionResult.StreamResult.StreamDetailResult();

                    // Field names differ between the action and the result: roomId takes
                    // streamName, userId takes streamUrl, hasAudio takes forceRefresh and hasVideo
                    // takes enabled. Edit both sides together when changing either.
                    entity.muted = action.muted;
                    entity.streamInfo = action.streamInfo;
                    entity.listener = action.listener;
                    entity.roomId = action.streamName;
                    entity.userId = action.streamUrl;
                    entity.hasAudio = action.forceRefresh;
                    entity.hasVideo = action.enabled;

                    // Each ViewGroup is wrapped under the same integer key, e.g. {0→v} becomes
                    // {0→model(0, v)}. action.views must be non-null for entrySet to be called.
                    entity.views = new HashMap<Integer, SytaToStreamModel>();
                    for (Map.Entry<Integer, ViewGroup> subEntry : action.views.entrySet()) {
                        SytaToStreamModel model = new SytaToStreamModel(subEntry.getKey(), subEntry.getValue());
                        entity.views.put(subEntry.getKey(), model);
                    }

                    // With no stream infos, streamMap stays unset rather than empty, so readers
                    // must null-check it.
                    if (action.streamInfos == null || action.streamInfos.size() < 1) {
                        return entity;
                    }

                    entity.streamMap = new HashMap<Integer, StreamInfosEntity>();
                    int size = action.streamInfos.size();
                    // Null entries are skipped, and a repeated slotId keeps the later entry, e.g.
                    // infos with slots [2, null, 2'] give {2→2'}.
                    for (int i = 0; i < size; i++) {
                        StreamInfosEntity mStreamInfosEntity = action.streamInfos.get(i);
                        if (mStreamInfosEntity != null) {
                            entity.streamMap.put(mStreamInfosEntity.slotId, mStreamInfosEntity);
                        }
                    }

                    return entity;
                }).onErrorReturn(throwable -> {
                    AppLog.error("SytaToManager", "初始化数据解析失败 error = " + throwable, new Object[0]);

                    return null;
                }));
    }

    @Override public Observable<ActionResult.PlayResult.PlayDataResult> sendRequest(NWSytaToRequest request, Type type, int fromType) {
        return null;
    }

    @Override public Observable<ActionResult.RequestResult> subscribeInvite(ActionRequest.CloseAction data) {
        return null;
    }

    @Override public Observable<ActionResult.RequestResult> subscribeAnchor(ActionRequest.ResetAction data) {
        return null;
    }

    @Override public Observable<ActionResult.CancelResult.DetailedCancelResult> stopSession(ActionRequest.StopAction stopAction) {
        return null;
    }

    @Override public Observable<ActionResult.CloseResult.CloseSuccessResult> updateState(ActionRequest.TypedRequestAction data) {
        return null;
    }

    @Override public Observable<ActionResult.StopResult.StopSuccessResult> removeState(ActionRequest.StreamUrlAction data) {
        return null;
    }
}
