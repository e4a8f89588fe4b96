/*
 * Runs both sides of a live room: a host previews and pushes a stream, starts and closes the live,
 * and an audience member joins a room, pulls a stream and leaves. There are two parallel paths.
 * One places push or fetch views into an Android ViewGroup; the Flutter path drives push and fetch
 * helper objects that render to a Surface. Server calls go through repositories built per call,
 * and their CallbackDispatcher delivers results, often to listener objects that receive this
 * instance. Container, views, helpers, publish URL, audio flag and multi-room state live in public
 * fields shared across calls. Prepare and join calls fill these fields, and the close and leave
 * methods clear them, so call order matters.
 */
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
import app.sytato.room.stream.listener.PrepareLiveListener;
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

/**
 * Holds no constructor logic; all state is in the public fields near the end, and those fields
 * start out null or false until a prepare, start or join call fills them.
 */
public class LiveSdkImpl  implements LiveSdkService {

    /**
     * Stores the container and creates the push view from LiveStreamService, then fills the
     * container with it and starts the preview. The publishUrl parameter goes only to the view;
     * the field of the same name is not updated here.
     */
    @Override
    public void prepareLiveRoom(ViewGroup container,long uid,String publishUrl,boolean isAudio,String  videoPath, String hlVideoPath) {
        this.container = container;
        mPushStreamFrameView =  ServiceLocator.getInstance().getService(LiveStreamService.class).getPushStreamFrameView(container.getContext(),uid,publishUrl,0,isAudio,videoPath,hlVideoPath);
        // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the push view fills the
        // container in width and height.
        container.addView(mPushStreamFrameView,new ViewGroup.LayoutParams(-1, -1));
        // startPreview returns an observable, and nothing happens until it is subscribed; the
        // DefaultSubscriber tagged "startPreview" does that subscription.
        mPushStreamFrameView.startPreview().subscribe(new DefaultSubscriber("startPreview"));
    }

    /**
     * Flutter start: it records the audio flag and sends the start-live request. The result goes
     * to StartLiveForFlutterListener, which gets this instance, the caller's listener, the
     * request, the user ids and the enter-room entity.
     */
    @Override
    public <T extends StartLiveResultEntity> void startLiveForFlutter(Context context, String pushStreamUrl, Surface surface, Long uid, int angle, int gearTag, List<Integer> userIds, int canvasLen, ConnMessageEntity.EnterRoomEntity enterRoomEntity, StreamLiveDefaultNetworkImpl.StartLiveReqParam request, Class<T> clz, StreamEventListener listener, HttpResultListener<T> httpResultListener) {
        isAudio = request.isAudio;
        StartLiveRepository<T> startLiveRepository = new StartLiveRepository<>(new StartLiveDataSource(),clz);
        startLiveRepository.setDispatcher(new CallbackDispatcher<>(new StartLiveForFlutterListener(this, httpResultListener, request, userIds, enterRoomEntity)));
        startLiveRepository.startLiveRoom(request);
    }

    /**
     * If no Flutter push helper exists yet, or it was cleared by closeLiveForFlutter, this call
     * does nothing.
     */
    @Override
    public void stopPreviewForFlutter() {
        if (mPushStreamHelper != null) {
            mPushStreamHelper.stopPreview();
        }
    }

    /**
     * Flutter audience join: it records the audio flag and asks RoomService to join.
     * RoomFetchCallback carries the surface, canvas and angle values it needs once the room
     * answers.
     */
    @Override
    public <T extends LiveRoomEntity> void audienceJoinRoomForFlutter(Context context, Surface surface, List<Integer> canvasLens, int angle, int gearTag, int canvasLen, ConnMessageEntity.EnterRoomEntity request, Class<T> response, StreamEventListener streamEventListener, LiveRoomEntityListener<T> liveRoomEntityListener) {
        isAudio = request.isAudio;
        ServiceLocator.getInstance().getService(RoomService.class).joinRoom(request, new RoomFetchCallback(this, request, response, false, canvasLens,
                context, surface, angle, gearTag, canvasLen, streamEventListener, liveRoomEntityListener));
    }

    @Override
    public FetchStreamFrameView getFetchStreamFrameView() {
        // Null until attachFetchStreamView runs, and null again after audienceLeaveRoom clears it.
        return mFetchStreamFrameView;
    }

    @Override
    public FetchStreamHelperForFlutter getFetchStreamHelperForFlutter() {
        // Null before startFetchHelper runs and after audienceLeaveRoomForFlutter destroys the
        // helper.
        return mFetchStreamHelper;
    }

    @Override
    public void registerFetchStreamEventListener(StreamEventListener streamEventListener) {
        // The listener is only stored. attachFetchStreamView registers it on each fetch view it
        // creates, so a view created before this call keeps the earlier listener.
        this.mStreamEventListener = streamEventListener;
    }

    @Override
    public <T extends LiveRoomEntity> void fetchRoomInfo(GetRoomAllInfoParam getRoomAllInfoParam, Class<T> response, GetAllRoomInfoListener<T> getAllRoomInfoListener) {

        // The caller's listener is wrapped in a RoomInfoForwarder that also holds this instance,
        // and the wrapper is passed through a raw GetAllRoomInfoListener cast.
        ServiceLocator.getInstance().getService(RoomManagementService.class).fetchRoomInfo(
                getRoomAllInfoParam, response, (GetAllRoomInfoListener) new RoomInfoForwarder(this, getAllRoomInfoListener));
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView() {
        return mPushStreamFrameView;
    }

    @Override
    public PushStreamHelperForFlutter getPushStreamHelperForFlutter() {
        return mPushStreamHelper;
    }

    /**
     * Tears down the view-based push preview. Because each field is nulled after use, a second
     * call finds nothing and does nothing.
     */
    @Override
    public void stopPreview() {
        if(mPushStreamFrameView!=null) {
            mPushStreamFrameView.stopPreview();
            mPushStreamFrameView = null;
        }
        if(container!=null) {
            // removeAllViews clears every child of the stored container, not only the push view.
            container.removeAllViews();
            container = null;
        }
    }

    @Override
    public void sendConnectionMsg(String event, BaseDataEntity baseDataEntity, RoomCallback sendChatCallback) {
        // Passes straight through to RoomService; this class adds no state for connection
        // messages.
        ServiceLocator.getInstance().getService(RoomService.class).sendConnectionMessage(event,baseDataEntity,sendChatCallback);
    }

    @Override
    public void registerMsgCallback(LiveRoomMsgListener liveRoomMsgListener) {
        // Passes straight through to RoomService; the message listener is not kept in this class.
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection(liveRoomMsgListener);
    }


    @Override //直播状态快照
    public <T extends LiveStatusEntity> void registerLiveStatusListener(Class<T> clz, LiveStatusListener<T> liveStatusListener) {
        // The repository stays a local variable. Its dispatcher wraps the caller's listener in
        // LiveStatusDataListener, which also receives this instance.
        LiveStatusRepository<T> liveStatusRepository = new LiveStatusRepository<>(new LiveStatusDataSource(),clz);
        liveStatusRepository.setDispatcher(new CallbackDispatcher<>(new LiveStatusDataListener(this, liveStatusListener)));
    }


    /**
     * Each call replaces the stored heartbeat listener, so only the most recent one is kept.
     */
    @Override   //心跳
    public void registerHeartBeatResultListener(ResultCallback listener) {
        this.mHeartBeatResultListener = listener;
        // If the heartbeat repository does not exist yet, the listener is only stored; the start
        // listeners build the repository with it.
        if(mHeartBeatRepository!=null) {
            mHeartBeatRepository.setHeartBeatResultListener(mHeartBeatResultListener);
        }
    }



    @Override   //主持人推流行为
    public <T extends PushBehaviorStatusEntity> void registerPushBehaviorStatusListener(Class<T> clz, PushBehaviorStatusListener<T> pushBehaviorStatusListener) {
        //主播推流状态
        PushBehaviorStatusRepository<T> pushBehaviorStatusRepository = new PushBehaviorStatusRepository<>(new PushBehaviorStatusDataSource(),clz);
        // Unlike the live-status listener, the caller's listener is given to the dispatcher
        // directly, without a wrapper that knows this instance.
        pushBehaviorStatusRepository.setDispatcher(new CallbackDispatcher<>(pushBehaviorStatusListener));
    }


    /**
     * Flutter close runs in this order: it sends the stop-live request, leaves the room with no
     * callback, unregisters and destroys the push helper, then releases LiveStreamService. It does
     * not touch the container, the push view, SytaToSdkService or the multi-room controller.
     */
    @Override
    public <T extends CloseLiveEntity> void closeLiveForFlutter(ConnMessageEntity.LeaveRoomEntity leaveRoomEntity, Class<T> clz, DataEntityListener<T> liveScoreEntityListener) {
        CloseLiveRepository<T> closeLiveRepository = new CloseLiveRepository<>(new CloseLiveNetworkDataSource(), clz);
        closeLiveRepository.setDispatcher(new CallbackDispatcher<>(liveScoreEntityListener));
        closeLiveRepository.stopLiveRoom(clz);
        ServiceLocator.getInstance().getService(RoomService.class).leaveRoom(leaveRoomEntity,null);
        if(mPushStreamHelper!=null) {
            // The push listener is unregistered before onDestroy, while the helper still exists.
            // The field keeps its value afterwards.
            if(mPushStreamListener!=null) {
                mPushStreamHelper.unRegistStreamEventListener(mPushStreamListener);
            }
        }
        if(mPushStreamHelper!=null) {
            mPushStreamHelper.onDestroy();
            // The push helper is destroyed and the field is cleared, so the next
            // prepareLiveRoomForFlutter builds a new one.
            mPushStreamHelper = null;
        }
        ServiceLocator.getInstance().getService(LiveStreamService.class).release();
    }


    /**
     * View-based close: it sends the stop-live request and leaves the room, unregisters the push
     * listener from the view and clears the container. It then unbinds the room, releases
     * LiveStreamService and releases the multi-room controller.
     */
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
        if(container!=null) {
            container.removeAllViews();
            container = null;
            // The push view reference is cleared only together with the container. If the
            // container is already null, mPushStreamFrameView keeps its value.
            mPushStreamFrameView = null;
        }
        ServiceLocator.getInstance().getService(SytaToSdkService.class).unBindRoom();
        ServiceLocator.getInstance().getService(LiveStreamService.class).release();
        // The controller is released but not nulled, so a later doAudienceJoinRoom reuses this
        // same instance and calls register on it again.
        if(mMultiRoomController!=null) {
            mMultiRoomController.release();
        }
    }


    @Override   //房间人数
    public <T extends RoomAudiencesEntity> void registerRoomAudiencesChangeListener(Class<T> clz, RoomAudiencesListener<T> roomAudiencesChangeListener) {
        //房间人数变化
        RoomAudiencesChangeRepository<T> roomAudiencesChangeRepository = new RoomAudiencesChangeRepository<>(new RoomAudiencesChangeDataSource(),clz);
        // Like the push-behavior listener, the caller's audience-count listener is used directly
        // by the dispatcher.
        roomAudiencesChangeRepository.setDispatcher(new CallbackDispatcher<>(roomAudiencesChangeListener));
    }

    /**
     * 多人房
     */
    @Override
    public <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam request, ConnMessageEntity.EnterRoomEntity enterRoomEntity,Class<T> response, HttpResultListener<T> listener) {
        // Passes no slot map. For a multi-room live_type, doStartLive therefore reports error -1
        // and returns. For example, live_type "dating" with this overload never sends the request.
        doStartLive(request,null,enterRoomEntity,response, listener);
    }

    /**
     * 多人房
     */
    @Override
    public <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam request, Map<Integer, ViewGroup> viewGroupMap, Class<T> response, HttpResultListener<T> listener) {
        // Passes the slot map but no enter-room entity. A multi-room live_type uses slot key 0 of
        // the map for the push view.
        doStartLive(request,viewGroupMap,null,response, listener);
    }

    /**
     * 单人房
     */
    @Override
    public <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam request, Class<T> response, HttpResultListener<T> listener) {
        // For any of the five multi-room live_type values this overload fails with error -1,
        // because no slot map is given.
        doStartLive(request,null,null,response, listener);
    }

    /**
     * Shared start path for the three startLive overloads. The five listed live_type values count
     * as multi-room, and any other value goes straight to the start request. For example,
     * "ja-video" with a map first rebuilds the push view; a type outside the list skips that
     * block.
     */
    public final <T extends StartLiveResultEntity> void doStartLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam request, final Map<Integer, ViewGroup> viewGroupMap,ConnMessageEntity.EnterRoomEntity enterRoomEntity,Class<T> response, HttpResultListener<T> listener) {
        isAudio = request.isAudio;
        if ("ja-audio".equals(request.live_type)
                || "ja-video".equals(request.live_type)
                || "dating".equals(request.live_type)
                || "link-video".equals(request.live_type)
                || "link-audio".equals(request.live_type)) {
            //如果是多人房，前添加推流视图
            if(viewGroupMap==null) {
                // A null listener means the missing-map error is dropped silently, but the method
                // still returns without sending the request.
                if(listener!=null) {
                    listener.onError(new NvwaError(-1,"多人房槽位信息不能为空"));
                }
                return;
            }
            // The old container is emptied first, so the push view created next is the only one
            // left in the stored container.
            if(container!=null) {
                container.removeAllViews();
                container = null;
            }
            // The view in slot key 0 becomes the new container. The publishUrl field is read here,
            // so a prepare call that stores the publish address must run before this start.
            prepareLiveRoom(viewGroupMap.get(0),request.creator_id,publishUrl,request.isAudio,request.video_path,request.hlPath);
        }
        StartLiveRepository<T> startLiveRepository = new StartLiveRepository<>(new StartLiveDataSource(),response);
        // StartLiveListener gets the slot map and the enter-room entity along with this instance,
        // so the other slots can be handled after the server answers.
        startLiveRepository.setDispatcher(new CallbackDispatcher<>(new StartLiveListener(this, listener, request, viewGroupMap, enterRoomEntity)));
        startLiveRepository.startLiveRoom(request);
    }


    @Override
    public <T extends PrepareLiveEntity> void prepareLiveRoom(final ViewGroup container, StreamLiveDefaultNetworkImpl.PrepareReqParam request, Class<T> response, PrepareLiveListener<T> listener) {
        // The field is overwritten even with null, which drops the reference to an earlier
        // container without removing its views.
        this.container = container;
        isAudio = request.isAudio;
        PrepareLiveRepository<T> prepareLiveRepository = new PrepareLiveRepository<>(new PrepareLiveDataSource(),response);
        if(this.container!=null) {
            prepareLiveRepository.setDispatcher(new CallbackDispatcher<>(new PreviewPrepareListener(this, request, listener)));
        } else {
            prepareLiveRepository.setDispatcher(new CallbackDispatcher<>(listener));
        }
        prepareLiveRepository.prepareLiveRoom(request);
    }

    @Override
    public <T extends PrepareLiveEntity> void prepareLiveRoomForFlutter(Context context, Surface surface, long uid, int angle, int gearTag, StreamLiveDefaultNetworkImpl.PrepareReqParam request, Class<T> response, StreamEventListener streamEventListener, PrepareLiveListener<T> listener) {
        isAudio = request.isAudio;
        PrepareLiveRepository<T> prepareLiveRepository = new PrepareLiveRepository<>(new PrepareLiveDataSource(),response);
        // Flutter prepare: the context, surface, uid, angle and gear tag are held by
        // PrepareLiveForFlutterListener for use once the prepare result arrives.
        prepareLiveRepository.setDispatcher(new CallbackDispatcher<>(new PrepareLiveForFlutterListener(this, context, surface, uid, request, angle, gearTag, listener, streamEventListener)));
        prepareLiveRepository.prepareLiveRoom(request);
    }

    @Override
    public <T extends PrepareLiveEntity> void prepareLiveRoom(ViewGroup container, StreamLiveDefaultNetworkImpl.PrepareReqParam request, Class<T> response, PrepareLiveListener<T> listener, T t) {
        // The container is stored; a push view is added to it only when none exists yet.
        this.container = container;
        // When t is null, the prepare request is sent; otherwise t is treated as an
        // already-fetched prepare result and applied synchronously, which requires a push view
        // that already exists and reports a -1 error if it does not.
        if(t==null) {
            PrepareLiveRepository<T> prepareLiveRepository = new PrepareLiveRepository<>(new PrepareLiveDataSource(),response);
            // PreparePushViewListener receives this instance and the request, so it can build or
            // update the push view from the server result.
            prepareLiveRepository.setDispatcher(new CallbackDispatcher<>(new PreparePushViewListener(this, request, listener)));
            prepareLiveRepository.prepareLiveRoom(request);
        } else {
            // publishUrl is stored before the view check, so doStartLive can read it even when
            // this call reports the missing-view error.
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
        // Single-room join: the container is passed along and no slot map is used.
        doAudienceJoinRoom(container,null,request,response,listener);
    }

    /**
     * 多人房
     */
    @Override
    public <T extends LiveRoomEntity> void audienceJoinRoom(Map<Integer, ViewGroup> viewGroupMap, ConnMessageEntity.EnterRoomEntity request, Class<T> response,  LiveRoomEntityListener<T> listener) {
        // Multi-room join: the slot map is passed and no single container is used.
        doAudienceJoinRoom(null,viewGroupMap,request,response,listener);
    }

    /**
     * The container is not stored in the field here; it and the slot map travel inside
     * PlayRoomCallback to be used once the room join answers.
     */
    public final <T extends LiveRoomEntity> void doAudienceJoinRoom(final ViewGroup container,final Map<Integer, ViewGroup> viewGroupMap, ConnMessageEntity.EnterRoomEntity request, Class<T> responseClz, final LiveRoomEntityListener<T> listener) {
        isAudio = request.isAudio;
        //注册默认多人房管理器
        boolean  multiRoom = false;
        // Multi-room is decided only by a non-empty map, so an empty map is treated like a
        // single-room join. The local variable shadows the multiRoom field, which this method
        // leaves unchanged.
        if(viewGroupMap!=null && viewGroupMap.size()>0) {
            multiRoom = true;
        }
        // The controller is built only once, with the multi-room flag of the first join. For
        // example, a first join with a container builds it with false, and a later join with a
        // two-slot map still reuses that instance.
        if(mMultiRoomController==null) {
            mMultiRoomController = new LivePushUrlListener(multiRoom,false);
        }
        // register runs on every join, whether the controller was just built or reused.
        mMultiRoomController.register();

        ServiceLocator.getInstance().getService(RoomService.class).joinRoom(request,
                new PlayRoomCallback(this, request, responseClz, false, multiRoom, viewGroupMap, container, listener));
    }

    @Override
    public void audienceLeaveRoom(ConnMessageEntity.LeaveRoomEntity reqEntity, RoomCallback listener) {
        // The view teardown below runs right after the leave request is sent, without waiting for
        // the RoomCallbackForwarder result.
        ServiceLocator.getInstance().getService(RoomService.class).leaveRoom(reqEntity, new RoomCallbackForwarder(this, listener));
        if(container!=null) {
            container.removeAllViews();
            container = null;
            mFetchStreamFrameView = null;
        }
        // Resets the shared multi-room field, which is otherwise changed only through
        // setMultiRoom.
        multiRoom = false;
        ServiceLocator.getInstance().getService(SytaToSdkService.class).unBindRoom();
        if(mMultiRoomController!=null) {
            mMultiRoomController.release();
        }
    }

    @Override
    public void audienceLeaveRoomForFlutter(ConnMessageEntity.LeaveRoomEntity reqEntity, RoomCallback listener) {
        // Unlike audienceLeaveRoom, the Flutter leave releases LiveStreamService and leaves the
        // multi-room controller untouched.
        ServiceLocator.getInstance().getService(RoomService.class).leaveRoom(reqEntity, new RoomCallbackRelay(this, listener));
        // The fetch helper is nulled after it is destroyed, like the push helper in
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

    /**
     * Stores the container and creates a fetch view for the pull URL. It registers the previously
     * stored fetch event listener, which is null if none was registered, then fills the container.
     * Existing children are not removed first, and the isAudio parameter shadows the field.
     */
    public final void attachFetchStreamView(final ViewGroup container,String pullStreamUrl,int angle,boolean isAudio) {
        this.container = container;
        mFetchStreamFrameView =  ServiceLocator.getInstance().getService(LiveStreamService.class).getFetchStreamFrameView(container.getContext(),pullStreamUrl,angle,isAudio);
        mFetchStreamFrameView.registStreamEventListener(mStreamEventListener);
        container.addView(mFetchStreamFrameView,new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * The previous helper is destroyed before the field is replaced. The stream event listener is
     * set before startPlay, so playback never starts on a helper without a listener.
     */
    public final void  startFetchHelper(Context context, Surface surface, int angle, String pullStreamUrl, int gearTag, int canvasLen, StreamEventListener listener) {
        if(mFetchStreamHelper!=null) {
            mFetchStreamHelper.onDestroy();
        }
        mFetchStreamHelper =  ServiceLocator.getInstance().getService(LiveStreamService.class).getFetchStreamHelperForFlutter(context,surface,angle,pullStreamUrl,gearTag,canvasLen);
        mFetchStreamHelper.setStreamEventListener(listener);
        mFetchStreamHelper.startPlay();
    }

    /**
     * Set by attachFetchStreamView and by setFetchStreamFrameView; cleared by audienceLeaveRoom
     * when a container was present.
     */
    public FetchStreamFrameView mFetchStreamFrameView;
    /**
     * Set by the uid-based prepareLiveRoom and by setPushStreamFrameView; cleared by stopPreview
     * and closeLive.
     */
    public PushStreamFrameView mPushStreamFrameView;
    /**
     * Kept so it can be given to a heartbeat repository that exists, or is set, after
     * registration.
     */
    public ResultCallback mHeartBeatResultListener;
    /**
     * Never constructed in this class; it is set only through setHeartBeatRepository.
     */
    public HeartBeatRepository mHeartBeatRepository;
    /**
     * Shared by the push and fetch paths: whichever prepare or attach ran last owns it, and
     * stopPreview, closeLive and audienceLeaveRoom empty whatever it holds.
     */
    public ViewGroup container;
    public StreamEventListener mStreamEventListener;
    /**
     * Written by the prepare overload that receives a result and by setPublishUrl; read by
     * doStartLive on the multi-room path.
     */
    public String publishUrl;
    /**
     * Set only through setPushListener. Both close methods unregister it but leave the field set.
     */
    public InternalLivePushStreamEventListener mPushStreamListener;
    /**
     * Overwritten by every start, join and request-based prepare call. The uid-based
     * prepareLiveRoom and the prepare overload that receives a result do not change it.
     */
    public boolean isAudio;
    public PushStreamHelperForFlutter mPushStreamHelper;
    public FetchStreamHelperForFlutter mFetchStreamHelper;
    /**
     * Cleared by both audience leave methods; doAudienceJoinRoom uses a local of the same name
     * instead.
     */
    public boolean multiRoom = false;
    /**
     * Created lazily by doAudienceJoinRoom, and released but never nulled by closeLive and
     * audienceLeaveRoom.
     */
    public LivePushUrlListener mMultiRoomController;

    // Accessors the split-out listeners of this class use.
    public static PushStreamFrameView getPushFrameView(LiveSdkImpl o) { return o.mPushStreamFrameView; }
    public static void setPushStreamFrameView(LiveSdkImpl o, PushStreamFrameView v) { o.mPushStreamFrameView = v; }
    public static void setFetchStreamFrameView(LiveSdkImpl o, FetchStreamFrameView v) { o.mFetchStreamFrameView = v; }
    public static ViewGroup getContainer(LiveSdkImpl o) { return o.container; }
    public static PushStreamHelperForFlutter getPushHelper(LiveSdkImpl o) { return o.mPushStreamHelper; }
    public static void setPushStreamHelper(LiveSdkImpl o, PushStreamHelperForFlutter h) { o.mPushStreamHelper = h; }
    public static boolean isAudio(LiveSdkImpl o) { return o.isAudio; }
    public static ResultCallback getHeartBeatListener(LiveSdkImpl o) { return o.mHeartBeatResultListener; }
    public static InternalLivePushStreamEventListener getPushListener(LiveSdkImpl o) { return o.mPushStreamListener; }
    public static void setPushListener(LiveSdkImpl o, InternalLivePushStreamEventListener l) { o.mPushStreamListener = l; }
    public static HeartBeatRepository getHeartBeatRepository(LiveSdkImpl o) { return o.mHeartBeatRepository; }
    /**
     * Setting a repository here does not pass it the stored heartbeat listener;
     * registerHeartBeatResultListener does that only for a repository already present.
     */
    public static void setHeartBeatRepository(LiveSdkImpl o, HeartBeatRepository r) { o.mHeartBeatRepository = r; }
    public static String getPublishUrl(LiveSdkImpl o) { return o.publishUrl; }
    public static void setPublishUrl(LiveSdkImpl o, String url) { o.publishUrl = url; }
    public static boolean isMultiRoom(LiveSdkImpl o) { return o.multiRoom; }
    /**
     * Besides the two leave methods, this is the only code here that changes the multiRoom field.
     */
    public static void setMultiRoom(LiveSdkImpl o, boolean multiRoom) { o.multiRoom = multiRoom; }
    public static LivePushUrlListener getMultiRoomController(LiveSdkImpl o) { return o.mMultiRoomController; }
    /**
     * A controller set here stops doAudienceJoinRoom from building its own, because that method
     * creates one only when the field is null.
     */
    public static void setMultiRoomController(LiveSdkImpl o, LivePushUrlListener c) { o.mMultiRoomController = c; }
    /**
     * Lets outside code attach a fetch view to a container, with the same effects on the container
     * and fetch-view fields as attachFetchStreamView.
     */
    public static void attachFetchStreamViewOf(LiveSdkImpl o, ViewGroup c, String url, int angle, boolean isAudio) { o.attachFetchStreamView(c, url, angle, isAudio); }
    /**
     * Lets outside code replace the Flutter fetch helper; any existing helper is destroyed first
     * by startFetchHelper.
     */
    public static void startFetchHelperForFlutter(LiveSdkImpl o, Context c, Surface s, int angle, String url, int gearTag, int canvasLen, StreamEventListener l) {
        o.startFetchHelper(c, s, angle, url, gearTag, canvasLen, l);
    }
}
