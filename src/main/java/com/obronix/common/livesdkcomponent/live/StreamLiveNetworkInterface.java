package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.livesdkcomponent.entity.NewPushUrlEntity;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.entity.RoomStreamsInfoEntity;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.network.api.NvwaHttpResponse;

import n.f_2;

/**
 * Network calls for a live session; each returns an observable that performs the request when
 * subscribed.
 */
public interface StreamLiveNetworkInterface {
    <T extends BaseDataEntity> f_2<NvwaHttpResponse<T>> closeLive(String mId, long mCreateId , Class<T> dataClass);
    f_2<NvwaHttpResponse<NewPushUrlEntity>> getNewPushUrl(String mId);
    f_2<NvwaHttpResponse<RoomStreamsInfoEntity>> getRoomStreamInfo(String mId);
    /**
     * The raw param types used here drop the generic argument of the request entity.
     */
    f_2<NvwaHttpResponse<PrepareLiveEntity>> prepare(StreamLiveDefaultNetworkImpl.PrepareReqParam req);
    f_2<NvwaHttpResponse<BaseDataEntity>> reportSwitchPushUrlSuccess(String mId, String new_publish_addr, String addr_key);
    f_2<NvwaHttpResponse<StartLiveResultEntity>> startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam req);
}
