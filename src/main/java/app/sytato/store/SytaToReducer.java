/*
 * Turns each action result into state on a SytaToManager and sends data or errors to listeners
 * through that manager. reducer() is the scan accumulator: it clones the previous manager, routes
 * the result by its ActionResult family to one reduce method, and returns the clone. Several
 * branches finish later, after the clone has already been emitted: starting a push, or fetching
 * per-slot stream info and filling it in on the io thread. findStreamInfo picks one slot's entry
 * out of a receipt's list.
 */
package app.sytato.store;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.entity.NWAgreeInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.NWAnchorSeatMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorAgreeMessageEntity;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.log.AppLog;
import app.sytato.action.result.ActionResult;
import app.sytato.impl.SytaToContext;
import app.sytato.manager.SytaToManager;
import app.sytato.processor.ResultMarker;
import app.sytato.request.RequestHolder;
import app.sytato.schedule.SchedulerProvider;
import app.sytato.schedule.StreamInfoFetcher;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务处理之后的结果reduce
 */
public class SytaToReducer {
    public SchedulerProvider scheduler;
    public SytaToContext config;

    /**
     * scheduler supplies the io and main-thread schedulers for the stream info chains; config is
     * handed to the manager when a stream detail result arrives.
     */
    public SytaToReducer(SchedulerProvider scheduler, SytaToContext config) {
        this.config = config;
        this.scheduler = scheduler;
    }

    /**
     * The throwable only triggers a fixed log line; the same result is returned, so onErrorReturn
     * turns a failure into a normal emission and the entity is still dispatched.
     */
    public static ActionResult.RequestResult.RequestSuccessResult logMapError(ActionResult.RequestResult.RequestSuccessResult result, Throwable throwable) {
        AppLog.info("SytaToManager", "-------------------SytaToReducer.reducer()-------------------\n---------downLinkMessageResult-----------数据转换异常----------");
        return result;
    }

    /**
     * Static bridge that StreamInfoCallback uses to run fetchStreamInfos on a given reducer
     * instance.
     */
    public static void applyDownLinkEvent(SytaToReducer reducer, SytaToManager sink, ActionResult.RequestResult.RequestSuccessResult event) {
        reducer.fetchStreamInfos(sink, event);
    }

    public final void reduceInviteEvent(SytaToManager sink, ResultMarker event) {
        // Only StreamDetailResult acts here, initializing the manager with config and the result;
        // other StreamResult types leave the manager untouched.
        if (event instanceof ActionResult.StreamResult.StreamDetailResult) {
            ActionResult.StreamResult.StreamDetailResult result = (ActionResult.StreamResult.StreamDetailResult) event;
            sink.init(config, result);
        }
    }

    public final void reduceSytaToMessage(SytaToManager sink, ResultMarker event) {
        if (event instanceof ActionResult.RequestResult.RequestSuccessResult) {
            ActionResult.RequestResult.RequestSuccessResult requestSuccessResult = (ActionResult.RequestResult.RequestSuccessResult) event;
            // Branches on the receipt's message key. A key that matches no case is ignored and
            // nothing is dispatched, and a null message makes the String switch throw
            // NullPointerException.
            switch (requestSuccessResult.message) {
                case "live.c.lk_inv": {
//                    收到邀请的回执，dispatch消息通知界面
                    sink.dispatchData(requestSuccessResult.targetClass, requestSuccessResult.entity);
                    break;
                }
                case "live.c.lk_apply_rst": {
//                    收到同意申请的回执
                    BaseDataEntity dataEntity = requestSuccessResult.entity;
                    if (dataEntity instanceof NWReceiveJoinAnchorAgreeMessageEntity) {
                        String streamId = sink.streamId;
                        // Without a stream id on the manager, no push is attempted and the agree
                        // message is dispatched as it is.
                        if (streamId == null || streamId.isEmpty()) {
                            sink.dispatchData(requestSuccessResult.targetClass, requestSuccessResult.entity);
                            break;
                        }
                        NWReceiveJoinAnchorAgreeMessageEntity anchorAgreeMessageEntity = (NWReceiveJoinAnchorAgreeMessageEntity) requestSuccessResult.entity;
//                            直接startPush，成功后通知界面请求已经同意.
                        int slotId = anchorAgreeMessageEntity.slot;
                        String publishAddr = anchorAgreeMessageEntity.url;
                        // Stream info for the granted slot, or null when the receipt lists none
                        // for it; for slot 2 and stream_infos with slots [0, 2], this is the
                        // second entry.
                        StreamInfosEntity streamInfosEntity = findStreamInfo(slotId, anchorAgreeMessageEntity.stream_infos);
                        // The reducer returns before startPush reports. The agree message reaches
                        // listeners only once started is true; otherwise an error with code
                        // -1000001 goes to the same targetClass.
                        sink.startPush(slotId, publishAddr, false, streamInfosEntity).subscribe(started -> {
                            if (started) {
//                                    将各个麦位的流信息提供出去
                                sink.handleMicSeats(requestSuccessResult.streamMap);
                                sink.dispatchData(requestSuccessResult.targetClass, requestSuccessResult.entity);
                            } else {
                                sink.dispatchError(requestSuccessResult.targetClass,
                                        new NvwaError(-1000001, "推流创建过程中出现异常~"));
                            }
                        });
                    } else {
                        sink.dispatchData(requestSuccessResult.targetClass, dataEntity);
                    }
                    break;
                }
                // Update receipts first fetch per-slot stream info for responseType;
                // StreamInfoCallback then merges it on the main thread and calls fetchStreamInfos,
                // which does the dispatch.
                case "live.c.lkupd": {
//                    收到更新回执
                    StreamInfoFetcher.fetchStreamInfos(requestSuccessResult.responseType)
                            .observeOn(scheduler.mainThread())
                            .subscribe(new StreamInfoCallback(this, requestSuccessResult, sink));
                    break;
                }
                case "live.c.lk_kick":
//                    收到下麦通知
                    sink.releasePushSlot();
                    sink.dispatchData(requestSuccessResult.targetClass, requestSuccessResult.entity);
                    break;
                // lkapply, lk_inv and lk_inv_rst receipts are forwarded as they are, without
                // touching push state.
                case "live.c.lkapply": {
                    sink.dispatchData(requestSuccessResult.targetClass, requestSuccessResult.entity);
                    break;
                }
                case "live.c.lk_inv_rst":
//                    收到用户响应的回执
                    sink.dispatchData(requestSuccessResult.targetClass, requestSuccessResult.entity);
                    break;
            }
        } else if (event instanceof ActionResult.RequestResult.RequestErrorResult) {
            // Failed requests are dispatched under sourceClass, while the success branches use
            // targetClass.
            ActionResult.RequestResult.RequestErrorResult result = (ActionResult.RequestResult.RequestErrorResult) event;
            sink.dispatchError(result.sourceClass, result.error);
        }
    }

    public final void reduceSeatUpdate(SytaToManager sink, ResultMarker event) {
        if (event instanceof ActionResult.CloseResult.CloseSuccessResult) {
        }
    }

    public final void reduceJoinAnchor(SytaToManager sink, ResultMarker event) {
        if (event instanceof ActionResult.PlayResult.PlayDataResult) {
            ActionResult.PlayResult.PlayDataResult dataResult = (ActionResult.PlayResult.PlayDataResult) event;
            BaseDataEntity dataEntity = dataResult.entity;
            // Join and agree-invite entities follow the same steps as the lk_apply_rst receipt.
            // Without a stream id they are dispatched directly; otherwise a push is started on
            // slot_id at publish_addr, and the entity is dispatched only after started is true.
            if (dataEntity instanceof NWJoinAnchorEntity) {
                String streamId = sink.streamId;
                if (streamId == null || streamId.isEmpty()) {
                    sink.dispatchData(dataResult.targetClass, dataResult.entity);
                    return;
                }
                NWJoinAnchorEntity joinAnchorEntity = (NWJoinAnchorEntity) dataResult.entity;
                int slotId = joinAnchorEntity.slot_id;
                String pushUrl = joinAnchorEntity.publish_addr;
                StreamInfosEntity streamInfosEntity = findStreamInfo(slotId, joinAnchorEntity.stream_infos);
                sink.startPush(slotId, pushUrl, false, streamInfosEntity)
                        .subscribe(started -> {
                            if (started) {
//                                    将各个麦位的流信息提供出去
                                sink.handleMicSeats(dataResult.streamMap);
                                sink.dispatchData(dataResult.targetClass, dataResult.entity);
                            } else {
                                sink.dispatchError(dataResult.targetClass,
                                        new NvwaError(-1000001, "推流创建过程中出现异常~"));
                            }
                        });
            } else if (dataEntity instanceof NWAgreeInviteJoinAnchorEntity) {
                String streamId = sink.streamId;
                if (streamId == null || streamId.isEmpty()) {
                    sink.dispatchData(dataResult.targetClass, dataResult.entity);
                    return;
                }
                NWAgreeInviteJoinAnchorEntity agreeInviteJoinAnchorEntity = (NWAgreeInviteJoinAnchorEntity) dataResult.entity;
                int slotId = agreeInviteJoinAnchorEntity.slot_id;
                String pushUrl = agreeInviteJoinAnchorEntity.publish_addr;
                StreamInfosEntity streamInfosEntity = findStreamInfo(slotId, agreeInviteJoinAnchorEntity.stream_infos);
                sink.startPush(slotId, pushUrl, false, streamInfosEntity)
                        .subscribe(started -> {
                            if (started) {
//                                    将各个麦位的流信息提供出去
                                sink.handleMicSeats(dataResult.streamMap);
                                sink.dispatchData(dataResult.targetClass, dataResult.entity);
                            } else {
                                sink.dispatchError(dataResult.targetClass,
                                        new NvwaError(-1000001, "推流创建过程中出现异常~"));
                            }
                        });
            } else {
                // A quit frees the push slot once the server has agreed to it.
                if (dataResult.targetClass == RequestHolder.GuestRequest.class) {
                    sink.releasePushSlot();
                }
                sink.dispatchData(dataResult.targetClass, dataEntity);
            }
        } else if (event instanceof ActionResult.PlayResult.PlayErrorResult) {
            // Play failures go out as errors under sourceClass; other PlayResult types dispatch
            // nothing.
            ActionResult.PlayResult.PlayErrorResult playError = (ActionResult.PlayResult.PlayErrorResult) event;
            sink.dispatchError(playError.sourceClass, playError.error);
        }
    }

    public final void reduceFollowUp(SytaToManager sink, ResultMarker event) {
        if (event instanceof ActionResult.StopResult.StopSuccessResult) {
        }
    }

    public final void reduceStatusEvent(SytaToManager sink, ResultMarker event) {
        if (event instanceof ActionResult.CancelResult.DetailedCancelResult) {
        }
    }

    /**
     * 按结果类型reduce出新的状态，最终结果交给{@link SytaToStore}
     */
    public rx.functions.Func2<SytaToManager, ResultMarker, SytaToManager> reducer() {
        // Runs the matching reduce method on a clone of the previous state. An event of none of
        // the six families returns the clone unchanged. Callbacks started by reduce methods keep a
        // reference to that clone and dispatch through it after scan has emitted it, so they never
        // produce a further state emission.
        return (sink, event) -> {
            SytaToManager manager = sink.clone();
            if (event instanceof ActionResult.StreamResult) {
                this.reduceInviteEvent(manager, (ResultMarker) event);
            } else if (event instanceof ActionResult.PlayResult) {
                this.reduceJoinAnchor(manager, event);
            } else if (event instanceof ActionResult.RequestResult) {
                this.reduceSytaToMessage(manager, event);
            } else if (event instanceof ActionResult.CancelResult) {
                this.reduceStatusEvent(manager, event);
            } else if (event instanceof ActionResult.CloseResult) {
                this.reduceSeatUpdate(manager, event);
            } else if (event instanceof ActionResult.StopResult) {
                this.reduceFollowUp(manager, event);
            }
            return manager;
        };
    }

    /**
     * 补全各个麦位的流信息并分发结果
     *
     * @param manager 同步状态
     * @param event   当前回执
     */
    public final void fetchStreamInfos(SytaToManager manager, ActionResult.RequestResult.RequestSuccessResult event) {
//       更新各个麦位直播流信息
        manager.handleMicSeats(event.streamMap);
        // handleMicSeats runs synchronously with the raw map; the placeholder filling then runs on
        // the io thread and dispatch on the main thread. Any exception inside doOnNext is replaced
        // by the event through ReduceErrorHandler, so the entity is dispatched even when filling
        // fails, for example when streamMap is null and slotCount is above zero.
        Observable.just(event)
                .doOnNext(event1 -> {
                    List<StreamInfosEntity> list = new ArrayList<>();
                    // Builds one entry per slot index from 0 to slotCount - 1. With slotCount 3
                    // and a map holding only slot 1, the list is a placeholder for slot 0 with
                    // status 2, the map's entry for slot 1, and a placeholder for slot 2.
                    for (int slot = 0; slot < manager.slotCount; slot++) {
                        StreamInfosEntity streamInfosEntity = event1.streamMap.get(slot);
                        if (streamInfosEntity == null) {
                            streamInfosEntity = new StreamInfosEntity();
                            streamInfosEntity.slotId = slot;
                            streamInfosEntity.status = 2;
                        }
                        list.add(streamInfosEntity);
                    }
                    // The list replaces stream_infos only on seat message entities; other entities
                    // are dispatched without it.
                    if (event1.entity instanceof NWAnchorSeatMessageEntity) {
                        ((NWAnchorSeatMessageEntity) event1.entity).stream_infos = list;
                    }
                }).subscribeOn(scheduler.ioThread())
                .observeOn(scheduler.mainThread())
                .onErrorReturn(new ReduceErrorHandler(event))
                .subscribe(it -> manager.dispatchData(event.targetClass, event.entity)
                );
    }

    /**
     * Linear scan that returns the first entry whose slotId equals the argument. A null list or no
     * match yields null, and list elements must be non-null.
     */
    public final StreamInfosEntity findStreamInfo(int slotId, List<StreamInfosEntity> streamInfos) {
        if (streamInfos != null) {
            for (int i = 0; i < streamInfos.size(); i++) {
                StreamInfosEntity streamInfosEntity = streamInfos.get(i);
                if (slotId == streamInfosEntity.slotId) {
                    return streamInfosEntity;
                }
            }
        }
        return null;
    }
}
