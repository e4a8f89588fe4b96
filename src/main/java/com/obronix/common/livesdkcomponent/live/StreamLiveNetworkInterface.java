/*
 * Declares the live-stream network operations as Observable-returning calls, each emitting an
 * NvwaHttpResponse that wraps the decoded entity. StreamLiveDefaultNetworkImpl implements it, and
 * prepare and startLive take that class's nested parameter types, so any other implementation
 * depends on that class too.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.livesdkcomponent.entity.NewPushUrlEntity;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.entity.RoomStreamsInfoEntity;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.network.api.NvwaHttpResponse;

import rx.Observable;

public interface StreamLiveNetworkInterface {
    <T extends BaseDataEntity> Observable<NvwaHttpResponse<T>> closeLive(String mId, long mCreateId , Class<T> dataClass);
    Observable<NvwaHttpResponse<NewPushUrlEntity>> getNewPushUrl(String mId);
    Observable<NvwaHttpResponse<RoomStreamsInfoEntity>> getRoomStreamInfo(String mId);
    Observable<NvwaHttpResponse<PrepareLiveEntity>> prepare(StreamLiveDefaultNetworkImpl.PrepareReqParam req);
    Observable<NvwaHttpResponse<BaseDataEntity>> reportSwitchPushUrlSuccess(String mId, String new_publish_addr, String addr_key);
    Observable<NvwaHttpResponse<StartLiveResultEntity>> startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam req);
}
