/*
 * Finishes a start-live request. The result is passed to the HttpResultListener and the ids are
 * saved. If an earlier prepare step made a push frame view, the stream is bound when room params
 * exist, a heartbeat-backed push listener is attached, pushing starts and the user joins the room,
 * with JoinRoomCallback reporting the join result. Without a frame view, the listener gets error
 * -1 telling the caller to prepare the live room first.
 */
package app.live.room;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.livesdkcomponent.listener.InternalLivePushStreamEventListener;
import com.obronix.common.livesdkcomponent.live.HeartBeatRepository;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl.StartLiveReqParam;
import com.obronix.common.roomcomponent.api.ConnMessageEntity.EnterRoomEntity;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.Map;

import app.kit.base.service.ServiceLocator;
import app.sytato.room.stream.listener.HttpResultListener;
import app.sytato.room.stream.listener.LivePushUrlListener;
import app.log.AppLog;

public class StartLiveListener implements BaseDataListener<StartLiveResultEntity> {

    public final StartLiveReqParam startParam;
    public final HttpResultListener liveListener;
    public final EnterRoomEntity enterRoom;
    /**
     * A non-empty map switches on binding of the published stream through SytaToSdkService.
     */
    public final Map roomParams;
    public final LiveSdkImpl controller;

    public StartLiveListener(LiveSdkImpl controller, HttpResultListener listener, StartLiveReqParam reqParam, Map roomParams, EnterRoomEntity enterRoom) {
        this.controller = controller;
        this.liveListener = listener;
        this.startParam = reqParam;
        this.roomParams = roomParams;
        this.enterRoom = enterRoom;
    }

    @Override
    public void onNewData(StartLiveResultEntity data) {
        // The raw result reaches the listener before any checks, so it is delivered even when it
        // is null or when the frame-view check below fails.
        liveListener.onResult(data);
        if (data != null) {
            // The live and creator ids come from the request, and the room id comes from the
            // response.
            LiveCommonStorage.setLiveId(startParam.live_id);
            LiveCommonStorage.setRoomId(data.room_id);
            LiveCommonStorage.setCreatorId(startParam.creator_id);
        }

        if (LiveSdkImpl.getPushFrameView(controller) != null) {
            boolean isSytaToOn = (roomParams != null && roomParams.size() > 0);
            if (isSytaToOn) {
                // The local stream is described as slot 0 at the publish address saved during
                // prepare.
                StreamInfosEntity mainInfo = new StreamInfosEntity();
                mainInfo.slotId = 0;
                mainInfo.streamAddr = LiveSdkImpl.getPublishUrl(controller);
                ServiceLocator.getInstance().getService(SytaToSdkService.class).bindRoom(startParam.live_id, roomParams,
                        mainInfo, (StreamInfosEntity) null, true, startParam.video_path, startParam.hlPath, LiveSdkImpl.isAudio(controller));
            }
            // A new push listener and heartbeat repository replace any earlier ones, and the
            // listener is registered on the frame view before startPushStream is subscribed.
            LiveSdkImpl.setPushListener(controller, new InternalLivePushStreamEventListener());
            LiveSdkImpl.setHeartBeatRepository(controller, new HeartBeatRepository(startParam.live_id, LiveSdkImpl.getHeartBeatListener(controller)
                    , true));
            LiveSdkImpl.getPushListener(controller).setHeartBeatRepository(LiveSdkImpl.getHeartBeatRepository(controller));

            LiveSdkImpl.getPushFrameView(controller).registStreamEventListener(LiveSdkImpl.getPushListener(controller));
            LiveSdkImpl.getPushFrameView(controller).startPushStream()
                    .subscribe(new DefaultSubscriber("startPushStream"));

            // The join entry combines the stored user id, the request's creator and the returned
            // room id, and copies extra from any given enterRoom.
            EnterRoomEntity enterRoomEntity = new EnterRoomEntity(LiveCommonStorage.getUserId(),
                    startParam.creator_id, data.room_id, 1, "", true);
            if (enterRoom != null) {
                enterRoomEntity.extra = enterRoom.extra;
            }

            // An existing controller is kept, so the isSytaToOn of a later start does not replace
            // it; register runs every time.
            if (LiveSdkImpl.getMultiRoomController(controller) == null) {
                LiveSdkImpl.setMultiRoomController(controller, new LivePushUrlListener(isSytaToOn, true));
            }
            LiveSdkImpl.getMultiRoomController(controller).register();
            ServiceLocator.getInstance().getService(RoomService.class).joinRoom(enterRoomEntity, new JoinRoomCallback(StartLiveListener.this));
        } else {
            AppLog.log("StartLiveListener onError-1");
            liveListener.onError(new NvwaError(-1, "请先调用prepareLiveRoom预开播"));
        }
    }

    @Override
    public void onError(NvwaError error) {
        // Errors from the start call are logged with their code and forwarded unchanged.
        AppLog.log("StartLiveListener onError" + error.errorCode);
        liveListener.onError(error);
    }
}
