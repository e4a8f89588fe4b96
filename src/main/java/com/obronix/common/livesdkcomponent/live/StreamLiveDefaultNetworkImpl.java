/*
 * Issues the live-stream backend calls, which cover stopping a live, fetching and confirming a new
 * push address, reading room stream info, and preparing and starting a live. Each method fills a
 * parameter object whose class annotation names a URL key and NvwaURLBuilder as its builder. It
 * pairs that object with an RspNvwaDefault, which parses the reply's data into the wanted entity
 * class, and hands both to HttpWorkerWrapper. It then maps the emitted responser into an
 * NvwaHttpResponse. The class has no fields, so calls do not affect each other.
 */
package com.obronix.common.livesdkcomponent.live;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.livesdkcomponent.entity.NewPushUrlEntity;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.entity.RoomStreamsInfoEntity;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaExtraParamEntity;
import com.obronix.common.network.api.NvwaHttpResponse;
import com.obronix.common.network.api.NvwaParamEntity;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;

import app.request.HttpRequest;

import rx.Observable;

public class StreamLiveDefaultNetworkImpl implements StreamLiveNetworkInterface {
    @Override
    public <T extends BaseDataEntity> Observable<NvwaHttpResponse<T>> closeLive(String mId, long mCreateId , Class<T> dataClass) {
        StreamLiveDefaultNetworkImpl.StopLiveReqParam req = new StopLiveReqParam();
        req.live_id = mId;
        req.uid = mCreateId;
        // The caller chooses the entity class, so the stop reply's data is decoded into whatever
        // BaseDataEntity subtype that caller expects.
        RspNvwaDefault<T> response = new RspNvwaDefault<>(dataClass);
        // No ResultHandler is passed. The three-argument post always uses request type 0, so this
        // behaves like the explicit (byte) 0 calls in prepare and startLive.
        return HttpWorkerWrapper.post(req, response, null).map(NvwaHttpResponse::new);
    }

    @Override
    public Observable<NvwaHttpResponse<NewPushUrlEntity>> getNewPushUrl(String mId) {
        StreamLiveDefaultNetworkImpl.NewPushUrlParams params = new NewPushUrlParams();
        params.live_id = mId;
        RspNvwaDefault<NewPushUrlEntity> rsp = new RspNvwaDefault<>(NewPushUrlEntity.class);
        return HttpWorkerWrapper.post(params, rsp, null).map(NvwaHttpResponse::new);
    }

    @Override
    public Observable<NvwaHttpResponse<RoomStreamsInfoEntity>> getRoomStreamInfo(String mId) {
        StreamLiveDefaultNetworkImpl
                .RoomStreamInfoParams req = new RoomStreamInfoParams();
        req.live_id = mId;
        RspNvwaDefault<RoomStreamsInfoEntity> rsp = new RspNvwaDefault<>(RoomStreamsInfoEntity.class);

        // This is the only call here that uses GET, and the room id goes out as the live_id
        // parameter.
        return HttpWorkerWrapper.get(req, rsp, null, (byte) 0).map(NvwaHttpResponse::new);
    }

    @Override
    public Observable<NvwaHttpResponse<PrepareLiveEntity>> prepare(PrepareReqParam req) {
        RspNvwaDefault<PrepareLiveEntity> rsp = new RspNvwaDefault<>(PrepareLiveEntity.class);
        return HttpWorkerWrapper.post(req, rsp, null, (byte) 0).map(NvwaHttpResponse::new);
    }

    @Override
    public Observable<NvwaHttpResponse<BaseDataEntity>> reportSwitchPushUrlSuccess(String mId,
                                                                             String new_publish_addr,
                                                                             String addr_key) {

        StreamLiveDefaultNetworkImpl.ReportSwitchPushUrlSuccessParam
                req = new StreamLiveDefaultNetworkImpl.ReportSwitchPushUrlSuccessParam();
        req.live_id = mId;
        req.publish_addr = new_publish_addr;
        req.addr_key = addr_key;

        // The reply is decoded only as BaseDataEntity. If the body has no data key, parserBody
        // decodes the whole body into it instead.
        RspNvwaDefault<BaseDataEntity> rsp = new RspNvwaDefault<>(BaseDataEntity.class);
        return HttpWorkerWrapper.post(req, rsp, null).map(NvwaHttpResponse::new);
    }

    @Override
    public Observable<NvwaHttpResponse<StartLiveResultEntity>> startLive(StartLiveReqParam req) {
        RspNvwaDefault<StartLiveResultEntity> rsp = new RspNvwaDefault<>(StartLiveResultEntity.class);
        return HttpWorkerWrapper.post(req, rsp, null, (byte) 0).map(NvwaHttpResponse::new);
    }

    /**
     * The annotation gives the URL key and builder. NvwaURLBuilder.parseParams copies each
     * non-null field into the request parameters, so the primitive uid is always sent as a boxed
     * value while a null live_id is left out.
     */
    @HttpRequest.RequestConfig(urlKey = "MEDIA_LIVE_STOP_V2", builder = NvwaURLBuilder.class)
    private class StopLiveReqParam extends NvwaParamEntity{
        public String live_id;
        public long uid;
    }

    @HttpRequest.RequestConfig(urlKey = "MEDIA_LOGIC_PUBLISH_ADDR_REPORT", builder = NvwaURLBuilder.class)
    private class ReportSwitchPushUrlSuccessParam extends NvwaParamEntity{
        public String live_id;
        public String publish_addr;
        public String addr_key;
    }

    @HttpRequest.RequestConfig(urlKey = "MEDIA_LOGIC_PUBLISH_ADDR_GET", builder = NvwaURLBuilder.class)
    private class NewPushUrlParams extends NvwaParamEntity{
        public String live_id;
    }

    @HttpRequest.RequestConfig(urlKey = "MEDIA_LIVE_INFO_GET", builder = NvwaURLBuilder.class)
    private class RoomStreamInfoParams extends NvwaParamEntity{
        public String live_id;
    }

    /**
     * Fields marked SerializedName keep their own names on the wire. video_path and hlPath are
     * transient, so Gson skips them, while isAudio has no annotation and Gson writes it under its
     * field name.
     */
    @HttpRequest.RequestConfig(urlKey = "MEDIA_LIVE_START_V2", builder = NvwaURLBuilder.class)
    public static class StartLiveReqParam<T> extends NvwaExtraParamEntity<T> {

        @SerializedName("live_id")
        public String live_id;

        @SerializedName("live_type")
        public String live_type;

        @SerializedName("pub_stat")
        public int pub_stat;

        @SerializedName("landscape")
        public int landscape;

        @SerializedName("creator_id")
        public long creator_id;

        @SerializedName("location")
        public String location;

        @SerializedName("uid")
        public long uid;

        @SerializedName("longitude")
        public String longitude;

        @SerializedName("latitude")
        public String latitude;

        @SerializedName("title")
        public String title;

        @SerializedName("cover")
        public String cover;

        @SerializedName("slot_num")
        public int slot_num;

        public transient String video_path;

        public boolean isAudio;
        public transient String hlPath;


        /**
         * Only five fields are set here. location, longitude, latitude, title and cover stay null,
         * and uid and slot_num stay 0, until the caller assigns them.
         */
        public StartLiveReqParam(String live_id, String live_type, int pub_stat, int landscape,
                                 long creator_id) {
            this.live_id = live_id;
            this.live_type = live_type;
            this.pub_stat = pub_stat;
            this.landscape = landscape;
            this.creator_id = creator_id;
        }
    }

    /**
     * Unlike StartLiveReqParam, no field here is transient or renamed, so path, hlPath and isAudio
     * are plain fields like the rest.
     */
    @HttpRequest.RequestConfig(urlKey = "MEDIA_LIVE_PREPARE_V2", builder = NvwaURLBuilder.class)
    public static class PrepareReqParam<T> extends NvwaExtraParamEntity<T> {

        public String live_type;
        public String share_addr_pre;
        public long creator_id;

        public String path;
        public String hlPath;
        public boolean isAudio;

        public PrepareReqParam(String live_type, String share_addr_pre, long creator_id) {
            this.live_type = live_type;
            this.share_addr_pre = share_addr_pre;
            this.creator_id = creator_id;
        }
    }
}
