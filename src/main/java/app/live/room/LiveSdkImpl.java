package app.live.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.ViewGroup;

import app.kit.base.service.ServiceLocator;
import app.sytato.room.stream.listener.DataEntityListener;
import app.sytato.room.stream.listener.HttpResultListener;
import app.sytato.room.stream.listener.LivePushUrlListener;
import app.sytato.room.stream.listener.LiveRoomEntityListener;
import app.sytato.room.stream.listener.LiveStatusListener;
import app.live.sdk.core.listener.PrepareLiveListener;
import app.sytato.room.stream.listener.PushBehaviorStatusListener;
import app.sytato.room.stream.listener.ResultCallback;
import app.sytato.room.stream.listener.RoomAudiencesListener;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.dispatcher.CallbackDispatcher;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;
import com.obronix.common.livesdkcomponent.entity.CloseLiveEntity;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.livesdkcomponent.listener.InternalLivePushStreamEventListener;
import com.obronix.common.livesdkcomponent.live.CloseLiveNetworkDataSource;
import com.obronix.common.livesdkcomponent.live.CloseLiveRepository;
import com.obronix.common.livesdkcomponent.live.HeartBeatRepository;
import com.obronix.common.livesdkcomponent.live.LiveStatusDataSource;
import com.obronix.common.livesdkcomponent.live.LiveStatusRepository;
import com.obronix.common.livesdkcomponent.live.PrepareLiveDataSource;
import com.obronix.common.livesdkcomponent.live.PrepareLiveRepository;
import com.obronix.common.livesdkcomponent.live.PushBehaviorStatusDataSource;
import com.obronix.common.livesdkcomponent.live.PushBehaviorStatusRepository;
import com.obronix.common.livesdkcomponent.live.RoomAudiencesChangeDataSource;
import com.obronix.common.livesdkcomponent.live.RoomAudiencesChangeRepository;
import com.obronix.common.livesdkcomponent.live.RoomAudiencesEntity;
import com.obronix.common.livesdkcomponent.live.StartLiveDataSource;
import com.obronix.common.livesdkcomponent.live.StartLiveRepository;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;
import com.obronix.common.streamcomponent.api.FetchStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.LiveStreamService;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import java.util.List;
import java.util.Map;

public class LiveSdkImpl  implements LiveSdkService {

    @Override
    public void prepareLiveRoom(ViewGroup container,long uid,String publishUrl,boolean isAudio,String  videoPath, String hlVideoPath) {
        this.container = container;
        mPushStreamFrameView =  ServiceLocator.getInstance().getService(LiveStreamService.class).getPushStreamFrameView(container.getContext(),uid,publishUrl,0,isAudio,videoPath,hlVideoPath);
        // The view is sized to fill its container, because -1 is MATCH_PARENT for both width and
        // height.
        container.addView(mPushStreamFrameView,new ViewGroup.LayoutParams(-1, -1));
        // The preview result goes to a default subscriber tagged "startPreview", so its outcome is
        // not returned to the caller.
        mPushStreamFrameView.startPreview().a(new DefaultSubscriber("startPreview"));
    }

    @Override
    public <T extends StartLiveResultEntity> void startLiveForFlutter(Context context, String pushStreamUrl, Surface surface, Long uid, int angle, int gearTag, List<Integer> userIds, int canvasLen, ConnMessageEntity.EnterRoomEntity enterRoomEntity, StreamLiveDefaultNetworkImpl.StartLiveReqParam request, Class<T> clz, StreamEventListener listener, HttpResultListener<T> httpResultListener) {
        isAudio = request.isAudio;
        // Only these five live_type values take the multi-person path: creating the push helper
        // before the start request is sent. Any other type skips straight to the start-live
        // request with no helper.
        if ("ja-audio".equals(request.live_type)
                || "ja-video".equals(request.live_type)
                || "dating".equals(request.live_type)
                || "link-video".equals(request.live_type)
                || "link-audio".equals(request.live_type)) {
            //如果是多人房，前添加推流视图
            if(userIds==null || userIds.size()==0) {
                // An empty or null userIds list returns silently, so neither the helper nor the
                // start-live request is created and httpResultListener is never called back.
                return;
            }
            // The helper is created once and then reused across calls; a later call keeps the
            // earlier surface, url, angle and listener until closeLiveForFlutter destroys it.
            if(mPushStreamHelper==null) {
                mPushStreamHelper = ServiceLocator.getInstance().getService(LiveStreamService.class).getPushStreamHelperForFlutter(context,surface,uid,request.creator_id,pushStreamUrl,canvasLen,true,angle,gearTag);
                if(mPushStreamHelper==null) {
                    // A null helper is reported through httpResultListener with code -1, and the
                    // start-live request is not sent.
                    httpResultListener.onError(new NvwaError(-1,"create pushStreamHelperForFlutter error"));
                    return;
                }
                mPushStreamHelper.registStreamEventListener(listener);
                mPushStreamHelper.startPreview();
            }
        }
        StartLiveRepository<T> startLiveRepository = new StartLiveRepository<>(new StartLiveDataSource(),clz);
        startLiveRepository.setDispatcher(new CallbackDispatcher<>(new HttpResultListener<T>() {
            @Override
            public void onError(NvwaError error) {
                //开播、房间创建失败
                if(mPushStreamHelper!=null) {
                    mPushStreamHelper.stopPreview();
                }
                httpResultListener.onError(error);
            }

            @Override
            public void onNewData(T data) {
                // publishUrl is overwritten with the server's address even when it is empty; later
                // prepareLiveRoom calls read this field.
                publishUrl = data.getPublish_addr();
                if ("ja-audio".equals(request.live_type)
                        || "ja-video".equals(request.live_type)
                        || "dating".equals(request.live_type)
                        || "link-video".equals(request.live_type)
                        || "link-audio".equals(request.live_type)) {
                        //先判断publishUrl是否为空
                        if(!TextUtils.isEmpty(publishUrl)) {
                            // This path only runs for the same five live types that created
                            // mPushStreamHelper earlier, so the helper is expected to be non-null
                            // here.
                            mPushStreamHelper.setPublishUrl(publishUrl);
                            //多人房取决于主播是否注册多人房的管理器 注册则是真的多人房。
                            if(mMultiRoomController!=null) {
                                multiRoom = true;
                                mMultiRoomController.release();
                                // enterRoomEntity is dereferenced without a null check, so
                                // multi-person callers must pass it whenever mMultiRoomController
                                // is set.
                                ServiceLocator.getInstance().getService(SytaToSdkService.class).bindRoom(enterRoomEntity.room_id);
                            }
                        }
                }
                httpResultListener.onNewData(data);
            }

            @Override
            public void onNetworkBypass(BaseDataEntity errorResultBaseEntity) {
                httpResultListener.onNetworkBypass(errorResultBaseEntity);
            }
        }));
        startLiveRepository.startLiveRoom(request);
    }

    @Override
    public void stopPreviewForFlutter() {
        if (mPushStreamHelper != null) {
            mPushStreamHelper.stopPreview();
        }
    }

    @Override
    public <T extends LiveRoomEntity> void audienceJoinRoomForFlutter(Context context, Surface surface, List<Integer> canvasLens, int angle, int gearTag, int canvasLen, ConnMessageEntity.EnterRoomEntity request, Class<T> response, StreamEventListener streamEventListener, LiveRoomEntityListener<T> liveRoomEntityListener) {
        isAudio = request.isAudio;
        // isLive records whether a pull url was present, and therefore whether a fetch helper was
        // started for this join.
        boolean isLive = false;
        if(!TextUtils.isEmpty(request.pull_stream_url)) {
            startFetchHelper(context, surface,angle,request.pull_stream_url,gearTag,canvasLen,streamEventListener);
            isLive = true;
        }

        final boolean finalIsLive = isLive;
        ServiceLocator.getInstance().getService(RoomService.class).joinRoom(request, new RoomCallback<T>() {
            @Override
            public void onRoomResponse(T response) {
                if(response!=null) {
                    // Data is only forwarded as live data when the SDK status is 200 and a pull
                    // url existed at join time; onRoomResponse is always forwarded afterwards,
                    // even for a null response.
                    if(response.getSdk_status()==200 && finalIsLive) {
                        liveRoomEntityListener.onNewData(response);
                    }
                }
                liveRoomEntityListener.onRoomResponse(response);
            }

            @Override
            public void onRoomError(NvwaError error) {
                //加入房间出错
                liveRoomEntityListener.onRoomError(error);
            }

            @Override
            public void onNewData(T data) {
                if(data!=null) {
                    if(data.getSdk_status()==200 && finalIsLive) {
                        liveRoomEntityListener.onNewData(data);
                    }
                }
            }

            @Override
            public void onError(NvwaError error) {
                //网络获取出错
                liveRoomEntityListener.onError(error);
            }

            @Override
            public void onNetworkBypass(BaseDataEntity networkError) {
                liveRoomEntityListener.onNetworkBypass(networkError);
            }
        });
    }

    @Override
    public FetchStreamFrameView getFetchStreamFrameView() {
        return mFetchStreamFrameView;
    }

    @Override
    public FetchStreamHelperForFlutter getFetchStreamHelperForFlutter() {
        return mFetchStreamHelper;
    }

    @Override
    public void registerFetchStreamEventListener(StreamEventListener streamEventListener) {
        this.mStreamEventListener = streamEventListener;
    }

    @Override
    public <T extends LiveRoomEntity> void fetchRoomInfo(GetRoomAllInfoParam getRoomAllInfoParam, Class<T> response, GetAllRoomInfoListener<T> getAllRoomInfoListener) {

        ServiceLocator.getInstance().getService(RoomManagementService.class).fetchRoomInfo(
                getRoomAllInfoParam, response, new GetAllRoomInfoListener<T>() {
                    @Override
                    public void onError(NvwaError nvwaError) {
                        getAllRoomInfoListener.onError(nvwaError);
                    }

                    @Override
                    public void onNetworkBypass(BaseDataEntity baseDataEntity) {
                        getAllRoomInfoListener.onNetworkBypass(baseDataEntity);
                    }

                    @Override
                    public void onNewData(T t) {
                        getAllRoomInfoListener.onNewData(t);
                    }
                });
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView() {
        return mPushStreamFrameView;
    }

    @Override
    public PushStreamHelperForFlutter getPushStreamHelperForFlutter() {
        return mPushStreamHelper;
    }

    @Override
    public void stopPreview() {
        // Both the view and the container are cleared, so a later stopPreview or close call skips
        // them.
        if(mPushStreamFrameView!=null) {
            mPushStreamFrameView.stopPreview();
            mPushStreamFrameView = null;
        }
        if(container!=null) {
            container.removeAllViews();
            container = null;
        }
    }

    @Override
    public void sendConnectionMsg(String event, BaseDataEntity baseDataEntity, RoomCallback sendChatCallback) {
        ServiceLocator.getInstance().getService(RoomService.class).sendConnectionMessage(event,baseDataEntity,sendChatCallback);
    }

    @Override
    public void registerMsgCallback(LiveRoomMsgListener liveRoomMsgListener) {
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection(liveRoomMsgListener);
    }


    @Override //直播状态快照
    public <T extends LiveStatusEntity> void registerLiveStatusListener(Class<T> clz, LiveStatusListener<T> liveStatusListener) {
        // The dispatcher forwards every callback unchanged; no status request is sent from here.
        LiveStatusRepository<T> liveStatusRepository = new LiveStatusRepository<>(new LiveStatusDataSource(),clz);
        liveStatusRepository.setDispatcher(new CallbackDispatcher<>(new LiveStatusListener<T>() {
            @Override
            public void onError(NvwaError error) {
                liveStatusListener.onError(error);
            }

            @Override
            public void onNetworkBypass(BaseDataEntity errorResultBaseEntity) {
                liveStatusListener.onNetworkBypass(errorResultBaseEntity);
            }

            @Override
            public void onNewData(T data) {
                liveStatusListener.onNewData(data);
            }
        }));
    }


    @Override   //心跳
    public void registerHeartBeatResultListener(ResultCallback listener) {
        this.mHeartBeatResultListener = listener;
        // If the heartbeat repository does not exist yet, the listener is only stored; nothing in
        // this class creates the repository or hands it the stored listener later.
        if(mHeartBeatRepository!=null) {
            mHeartBeatRepository.setHeartBeatResultListener(mHeartBeatResultListener);
        }
    }



    @Override   //主持人推流行为
    public <T extends PushBehaviorStatusEntity> void registerPushBehaviorStatusListener(Class<T> clz, PushBehaviorStatusListener<T> pushBehaviorStatusListener) {
        //主播推流状态
        PushBehaviorStatusRepository<T> pushBehaviorStatusRepository = new PushBehaviorStatusRepository<>(new PushBehaviorStatusDataSource(),clz);
        // Only the dispatcher is set here; this method sends no request.
        pushBehaviorStatusRepository.setDispatcher(new CallbackDispatcher<>(pushBehaviorStatusListener));
    }


    @Override
    public <T extends CloseLiveEntity> void closeLiveForFlutter(ConnMessageEntity.LeaveRoomEntity leaveRoomEntity, Class<T> clz, DataEntityListener<T> liveScoreEntityListener) {
        CloseLiveRepository<T> closeLiveRepository = new CloseLiveRepository<>(new CloseLiveNetworkDataSource(), clz);
        closeLiveRepository.setDispatcher(new CallbackDispatcher<>(liveScoreEntityListener));
        closeLiveRepository.stopLiveRoom(clz);
        // The leave request is sent with a null callback, so its result is not observed here.
        ServiceLocator.getInstance().getService(RoomService.class).leaveRoom(leaveRoomEntity,null);
        if(mPushStreamHelper!=null) {
            if(mPushStreamListener!=null) {
                mPushStreamHelper.unRegistStreamEventListener(mPushStreamListener);
            }
        }
        if(mPushStreamHelper!=null) {
            mPushStreamHelper.onDestroy();
            // The push helper is destroyed but the field keeps pointing at it, so a later
            // startLiveForFlutter or prepareLiveRoomForFlutter sees it as non-null and will not
            // build a new one.
            mPushStreamFrameView = null;
        }
        // The stream service is released after the helper is destroyed, so the helper is torn down
        // while the service still exists.
        ServiceLocator.getInstance().getService(LiveStreamService.class).release();
    }


    @Override
    public <T extends CloseLiveEntity> void closeLive(ConnMessageEntity.LeaveRoomEntity leaveRoomEntity,Class<T> clz, DataEntityListener<T> liveScoreEntityListener) {
        CloseLiveRepository<T> closeLiveRepository = new CloseLiveRepository<>(new CloseLiveNetworkDataSource(), clz);
        closeLiveRepository.setDispatcher(new CallbackDispatcher<>(liveScoreEntityListener));
        closeLiveRepository.stopLiveRoom(clz);
        ServiceLocator.getInstance().getService(RoomService.class).leaveRoom(leaveRoomEntity,null);
        if(mPushStreamFrameView!=null) {
            if(mPushStreamListener!=null) {
                mPushStreamFrameView.unRegistStreamEventListener(mPushStreamListener);
            }
        }
        // The frame view reference is only cleared when a container is held; without a container,
        // mPushStreamFrameView keeps its old value.
        if(container!=null) {
            container.removeAllViews();
            container = null;
            mPushStreamFrameView = null;
        }
        // The link-mic room is unbound even if bindRoom was never called during this session.
        ServiceLocator.getInstance().getService(SytaToSdkService.class).unBindRoom();
        ServiceLocator.getInstance().getService(LiveStreamService.class).release();
        if(mMultiRoomController!=null) {
            mMultiRoomController.release();
        }
    }


    @Override   //房间人数
    public <T extends RoomAudiencesEntity> void registerRoomAudiencesChangeListener(Class<T> clz, RoomAudiencesListener<T> roomAudiencesChangeListener) {
        //房间人数变化
        RoomAudiencesChangeRepository<T> roomAudiencesChangeRepository = new RoomAudiencesChangeRepository<>(new RoomAudiencesChangeDataSource(),clz);
        // Only the dispatcher is set here; this method sends no request.
        roomAudiencesChangeRepository.setDispatcher(new CallbackDispatcher<>(roomAudiencesChangeListener));
    }

    /**
     * 多人房
     */
    @Override
    public <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam request, ConnMessageEntity.EnterRoomEntity enterRoomEntity,Class<T> response, HttpResultListener<T> listener) {
        doStartLive(request,null,enterRoomEntity,response, listener);
    }

    /**
     * 多人房
     */
    @Override
    public <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam request, Map<Integer, ViewGroup> viewGroupMap, Class<T> response, HttpResultListener<T> listener) {
        doStartLive(request,viewGroupMap,null,response, listener);
    }

    /**
     * 单人房
     */
    @Override
    public <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam request, Class<T> response, HttpResultListener<T> listener) {
        doStartLive(request,null,null,response, listener);
    }

    public final <T extends StartLiveResultEntity> void doStartLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam request, final Map<Integer, ViewGroup> viewGroupMap,ConnMessageEntity.EnterRoomEntity enterRoomEntity,Class<T> response, HttpResultListener<T> listener) {
        isAudio = request.isAudio;
        // Same five multi-person live types as the Flutter path; here the push view is placed into
        // slot 0 of viewGroupMap before the start request is sent.
        if ("ja-audio".equals(request.live_type)
                || "ja-video".equals(request.live_type)
                || "dating".equals(request.live_type)
                || "link-video".equals(request.live_type)
                || "link-audio".equals(request.live_type)) {
            //如果是多人房，前添加推流视图
            if(viewGroupMap==null) {
                if(listener!=null) {
                    listener.onError(new NvwaError(-1,"多人房槽位信息不能为空"));
                }
                return;
            }
            // Views from any earlier container are removed first, so prepareLiveRoom can adopt
            // slot 0 as the new container.
            if(container!=null) {
                container.removeAllViews();
                container = null;
            }
            // viewGroupMap.get(0) must exist; a map without key 0 passes null and prepareLiveRoom
            // dereferences the container at once. publishUrl here is whatever an earlier prepare
            // or start stored, and may be null on the first start.
            prepareLiveRoom(viewGroupMap.get(0),request.creator_id,publishUrl,request.isAudio,request.video_path,request.hlPath);
        }
        StartLiveRepository<T> startLiveRepository = new StartLiveRepository<>(new StartLiveDataSource(),response);
        startLiveRepository.setDispatcher(new CallbackDispatcher<>(new HttpResultListener<T>() {
            @Override
            public void onError(NvwaError error) {
                //开播、房间创建失败
                if(mPushStreamFrameView!=null) {
                    mPushStreamFrameView.stopPreview();
                }
                listener.onError(error);
            }

            @Override
            public void onNewData(T data) {
                publishUrl = data.getPublish_addr();
                if ("ja-audio".equals(request.live_type)
                        || "ja-video".equals(request.live_type)
                        || "dating".equals(request.live_type)
                        || "link-video".equals(request.live_type)
                        || "link-audio".equals(request.live_type)) {
                    //多人房
                    //先判断publishUrl是否为空
                    if(!TextUtils.isEmpty(publishUrl)) {
                        // mPushStreamFrameView was set by prepareLiveRoom above for these same
                        // live types, so it is expected to be non-null here.
                        mPushStreamFrameView.setPublishUrl(publishUrl);
                        //多人房取决于主播是否注册多人房的管理器 注册则是真的多人房。
                        if(mMultiRoomController!=null) {
                            multiRoom = true;
                            mMultiRoomController.release();
                            // The single-room and slot-map overloads pass a null enterRoomEntity,
                            // so only the overload that supplies one binds the link-mic room.
                            if(enterRoomEntity!=null) {
                                // bindRoom is called once per slot with the same room id, e.g.
                                // three times for a map of three slots.
                                for (int i = 0; i<viewGroupMap.size();i++) {
                                    ServiceLocator.getInstance().getService(SytaToSdkService.class).bindRoom(enterRoomEntity.room_id);
                                }
                            }
                        }
                    }
                }
                listener.onNewData(data);
            }

            @Override
            public void onNetworkBypass(BaseDataEntity errorResultBaseEntity) {
                listener.onNetworkBypass(errorResultBaseEntity);
            }
        }));
        startLiveRepository.startLiveRoom(request);
    }


    @Override
    public <T extends PrepareLiveEntity> void prepareLiveRoom(final ViewGroup container, StreamLiveDefaultNetworkImpl.PrepareReqParam request, Class<T> response, PrepareLiveListener<T> listener) {
        this.container = container;
        isAudio = request.isAudio;
        PrepareLiveRepository<T> prepareLiveRepository = new PrepareLiveRepository<>(new PrepareLiveDataSource(),response);
        // With a non-null container, the server's publish address is used to build and attach the
        // push view before the caller is notified. With a null container, the caller's listener
        // gets the raw response and no view is created.
        if(this.container!=null) {
            prepareLiveRepository.setDispatcher(new CallbackDispatcher<>(new PrepareLiveListener<T>() {

                @Override
                public void onError(NvwaError error) {
                    listener.onError(error);
                }

                @Override
                public void onNetworkBypass(BaseDataEntity errorResultBaseEntity) {
                    listener.onNetworkBypass(errorResultBaseEntity);
                }

                @Override
                public void onNewData(T data) {
                    //创建视图
                    mPushStreamFrameView =  ServiceLocator.getInstance().getService(LiveStreamService.class).getPushStreamFrameView(container.getContext(),request.getCreator_id(),data.getPublish_addr(),request.view_width,request.isAudio,request.video_path,request.hlPath);
                    container.addView(mPushStreamFrameView,new ViewGroup.LayoutParams(-1, -1));
                    listener.onNewData(data);
                }
            }));
        } else {
            prepareLiveRepository.setDispatcher(new CallbackDispatcher<>(listener));
        }
        prepareLiveRepository.prepareLiveRoom(request);
    }

    @Override
    public <T extends PrepareLiveEntity> void prepareLiveRoomForFlutter(Context context, Surface surface, long uid, int angle, int gearTag, StreamLiveDefaultNetworkImpl.PrepareReqParam request, Class<T> response, StreamEventListener streamEventListener, PrepareLiveListener<T> listener) {
        isAudio = request.isAudio;
        PrepareLiveRepository<T> prepareLiveRepository = new PrepareLiveRepository<>(new PrepareLiveDataSource(),response);
        prepareLiveRepository.setDispatcher(new CallbackDispatcher<>(new PrepareLiveListener<T>() {

            @Override
            public void onError(NvwaError error) {
                listener.onError(error);
            }

            @Override
            public void onNetworkBypass(BaseDataEntity errorResultBaseEntity) {
                listener.onNetworkBypass(errorResultBaseEntity);
            }

            @Override
            public void onNewData(T data) {
                //创建推流助手
                publishUrl = data.getPublish_addr();
                // As in startLiveForFlutter, an existing helper is kept and the new publish
                // address is not applied to it.
                if(mPushStreamHelper==null) {
                    mPushStreamHelper = ServiceLocator.getInstance().getService(LiveStreamService.class).getPushStreamHelperForFlutter(context,surface,uid,request.getCreator_id(),publishUrl,0,false,angle,gearTag);
                    if(mPushStreamHelper==null) {
                        listener.onError(new NvwaError(-1,"create pushStreamHelperForFlutter error"));
                        return;
                    }
                    mPushStreamHelper.registStreamEventListener(streamEventListener);
                    mPushStreamHelper.startPreview();
                }
                listener.onNewData(data);
            }
        }));
        prepareLiveRepository.prepareLiveRoom(request);
    }

    @Override
    public <T extends PrepareLiveEntity> void prepareLiveRoom(ViewGroup container, StreamLiveDefaultNetworkImpl.PrepareReqParam request, Class<T> response, PrepareLiveListener<T> listener, T t) {
        // The container is stored but no view is added to it here; this overload only updates the
        // publish url of an existing push view.
        this.container = container;
        // When t is null, the prepare request is sent; otherwise t is treated as an
        // already-fetched prepare result and applied synchronously. Both paths require a push view
        // that already exists, and report a -1 error if it does not.
        if(t==null) {
            PrepareLiveRepository<T> prepareLiveRepository = new PrepareLiveRepository<>(new PrepareLiveDataSource(),response);
            prepareLiveRepository.setDispatcher(new CallbackDispatcher<>(new PrepareLiveListener<T>() {

                @Override
                public void onError(NvwaError error) {
                    listener.onError(error);
                }

                @Override
                public void onNetworkBypass(BaseDataEntity errorResultBaseEntity) {
                    listener.onNetworkBypass(errorResultBaseEntity);
                }

                @Override
                public void onNewData(T data) {
                    publishUrl = data.getPublish_addr();
                    if(mPushStreamFrameView!=null) {
                        mPushStreamFrameView.setPublishUrl(data.getPublish_addr());
                        listener.onNewData(data);
                    } else {
                        listener.onError(new NvwaError(-1,"mPushStreamFrameView = null"));
                    }

                }
            }));
            prepareLiveRepository.prepareLiveRoom(request);
        } else {
            publishUrl = t.getPublish_addr();
            if(mPushStreamFrameView!=null) {
                mPushStreamFrameView.setPublishUrl(t.getPublish_addr());
                listener.onNewData(t);
            } else {
                listener.onError(new NvwaError(-1,"mPushStreamFrameView = null"));
            }
        }
    }

    @Override
    public <T extends LiveRoomEntity> void audienceJoinRoom(ViewGroup container, ConnMessageEntity.EnterRoomEntity request, Class<T> response, LiveRoomEntityListener<T> listener) {
        doAudienceJoinRoom(container,null,request,response,listener);
    }

    /**
     * 多人房
     */
    @Override
    public <T extends LiveRoomEntity> void audienceJoinRoom(Map<Integer, ViewGroup> viewGroupMap, ConnMessageEntity.EnterRoomEntity request, Class<T> response,  LiveRoomEntityListener<T> listener) {
        doAudienceJoinRoom(null,viewGroupMap,request,response,listener);
    }

    public final <T extends LiveRoomEntity> void doAudienceJoinRoom(final ViewGroup container,final Map<Integer, ViewGroup> viewGroupMap, ConnMessageEntity.EnterRoomEntity request, Class<T> responseClz, final LiveRoomEntityListener<T> listener) {
        isAudio = request.isAudio;
        boolean isLive = false;
        // Pull streaming starts only when a pull url is present; a missing url still joins the
        // room, but no live data is forwarded.
        if(!TextUtils.isEmpty(request.pull_stream_url)) {
            //1、开始拉流
            if(container!=null) {
                // For the slot-map overload the container is null, so the main stream is not
                // attached and isLive still becomes true.
                attachFetchStreamView(container,request.pull_stream_url,request.angle,isAudio);
            }
            isLive = true;
        }
        //注册默认多人房管理器
        boolean  multiRoom = false;
        if(viewGroupMap!=null && viewGroupMap.size()>0) {
            multiRoom = true;
        }
        // The controller is created only once, so its multiRoom flag reflects the first join and
        // is not recomputed on later joins.
        if(mMultiRoomController==null) {
            mMultiRoomController = new LivePushUrlListener(multiRoom,false);
        }
        // register runs on every join, even when the controller already existed; it is released
        // again on leave or on a successful multi-person start.
        mMultiRoomController.register();

        final boolean finalIsLive = isLive;
        final boolean finalMultiRoom = multiRoom;

        ServiceLocator.getInstance().getService(RoomService.class).joinRoom(request, new RoomCallback<T>() {
            @Override
            public void onRoomResponse(T response) {
                if(response!=null) {
                    if(response.getSdk_status()==200 && (finalIsLive)) {
                        //2、处理排麦人拉流
                        if(container!=null) {
                            if(finalMultiRoom) {
                                if(response instanceof LiveRoomEntity) {
                                    int i = 0;
                                    // The entry whose uid matches the response uid is skipped.
                                    // Slot indexes stay dense: with list uids [5, 9, 7] and
                                    // response uid 9, user 5 goes to slot 0 and user 7 to slot 1.
                                    for(LiveRoomEntity.ListEntity l:((LiveRoomEntity) response).getList()) {
                                        if(l.uid == response.getUid()) {
                                            continue;
                                        }
                                        // Each call to attachFetchStreamView overwrites
                                        // this.container and mFetchStreamFrameView, so only the
                                        // last attached slot is tracked for cleanup.
                                        attachFetchStreamView(viewGroupMap.get(i),l.pull_stream_url,response.getAngle(),isAudio);
                                        i++;
                                    }
                                }
                            }
                        }
                        listener.onNewData(response);
                    }
                }
                listener.onRoomResponse(response);
            }

            @Override
            public void onRoomError(NvwaError error) {
                //加入房间出错
                listener.onRoomError(error);
            }

            @Override
            public void onNewData(T data) {
                if(data!=null) {
                    if(data.getSdk_status()==200 && (finalIsLive)) {
                        //2、处理排麦人拉流
                        if(container!=null) {
                            if(finalMultiRoom) {
                                if(data instanceof LiveRoomEntity) {
                                    int i = 0;
                                    for(LiveRoomEntity.ListEntity l:((LiveRoomEntity) data).getList()) {
                                        if(l.uid == data.getUid()) {
                                            continue;
                                        }
                                        attachFetchStreamView(viewGroupMap.get(i),l.pull_stream_url,data.getAngle(),isAudio);
                                        i++;
                                    }
                                }
                            }
                        }
                        listener.onNewData(data);
                    }
                }
            }

            @Override
            public void onError(NvwaError error) {
                //网络获取出错
                listener.onError(error);
            }

            @Override
            public void onNetworkBypass(BaseDataEntity networkError) {
                listener.onNetworkBypass(networkError);
            }
        });
    }



    @Override
    public void audienceLeaveRoom(ConnMessageEntity.LeaveRoomEntity reqEntity, RoomCallback listener) {
        ServiceLocator.getInstance().getService(RoomService.class).leaveRoom(reqEntity, new RoomCallback() {
            @Override
            public void onRoomResponse(BaseDataEntity response) {
                listener.onRoomResponse(response);
            }

            @Override
            public void onRoomError(NvwaError error) {
                listener.onRoomError(error);
            }

            @Override
            public void onError(NvwaError error) {
                listener.onError(error);
            }

            @Override
            public void onNetworkBypass(BaseDataEntity networkError) {
                listener.onNetworkBypass(networkError);
            }

            @Override
            public void onNewData(BaseDataEntity data) {
                listener.onNewData(data);
            }
        });
        // Cleanup runs right after the leave request is sent, without waiting for its result, and
        // only the last attached container has its views removed.
        if(container!=null) {
            container.removeAllViews();
            container = null;
            mFetchStreamFrameView = null;
        }
        multiRoom = false;
        ServiceLocator.getInstance().getService(SytaToSdkService.class).unBindRoom();
        if(mMultiRoomController!=null) {
            mMultiRoomController.release();
        }
    }

    @Override
    public void audienceLeaveRoomForFlutter(ConnMessageEntity.LeaveRoomEntity reqEntity, RoomCallback listener) {
        ServiceLocator.getInstance().getService(RoomService.class).leaveRoom(reqEntity, new RoomCallback() {
            @Override
            public void onRoomResponse(BaseDataEntity response) {
                listener.onRoomResponse(response);
            }

            @Override
            public void onRoomError(NvwaError error) {
                listener.onRoomError(error);
            }

            @Override
            public void onError(NvwaError error) {
                listener.onError(error);
            }

            @Override
            public void onNetworkBypass(BaseDataEntity networkError) {
                listener.onNetworkBypass(networkError);
            }

            @Override
            public void onNewData(BaseDataEntity data) {
                listener.onNewData(data);
            }
        });
        // The fetch helper is nulled after it is destroyed, unlike the push helper in
        // closeLiveForFlutter, so the next join builds a new one.
        if(mFetchStreamHelper!=null) {
            mFetchStreamHelper.onDestroy();
            mFetchStreamHelper = null;
        }
        multiRoom = false;
        ServiceLocator.getInstance().getService(LiveStreamService.class).release();
        ServiceLocator.getInstance().getService(SytaToSdkService.class).unBindRoom();
    }

    @Override
    public void init() {}

    public final void attachFetchStreamView(final ViewGroup container,String pullStreamUrl,int angle,boolean isAudio) {
        // Calling this replaces the stored container with the one passed in; whichever container
        // was attached last is the one later cleanup removes views from.
        this.container = container;
        mFetchStreamFrameView =  ServiceLocator.getInstance().getService(LiveStreamService.class).getFetchStreamFrameView(container.getContext(),pullStreamUrl,angle,isAudio);
        // The listener registered through registerFetchStreamEventListener is used; if none was
        // registered, mStreamEventListener is null here.
        mFetchStreamFrameView.registStreamEventListener(mStreamEventListener);
        // The view fills its container, because -1 is MATCH_PARENT for both width and height.
        container.addView(mFetchStreamFrameView,new ViewGroup.LayoutParams(-1, -1));
    }

    public final void  startFetchHelper(Context context, Surface surface, int angle, String pullStreamUrl, int gearTag, int canvasLen, StreamEventListener listener) {
        // Any previous helper is destroyed before it is replaced, so only one pull stream plays at
        // a time.
        if(mFetchStreamHelper!=null) {
            mFetchStreamHelper.onDestroy();
        }
        mFetchStreamHelper =  ServiceLocator.getInstance().getService(LiveStreamService.class).getFetchStreamHelperForFlutter(context,surface,angle,pullStreamUrl,gearTag,canvasLen);
        // The service result is used without a null check, unlike the push helper paths.
        mFetchStreamHelper.setStreamEventListener(listener);
        mFetchStreamHelper.startPlay();
    }

    public FetchStreamFrameView mFetchStreamFrameView;
    public PushStreamFrameView mPushStreamFrameView;
    public ResultCallback mHeartBeatResultListener;
    public HeartBeatRepository mHeartBeatRepository;
    public ViewGroup container;
    public StreamEventListener mStreamEventListener;
    public String publishUrl;
    public InternalLivePushStreamEventListener mPushStreamListener;
    public boolean isAudio;
    public PushStreamHelperForFlutter mPushStreamHelper;
    public FetchStreamHelperForFlutter mFetchStreamHelper;
    public boolean multiRoom = false;
    public LivePushUrlListener mMultiRoomController;
}
