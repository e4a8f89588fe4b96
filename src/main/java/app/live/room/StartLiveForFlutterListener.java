/*
 * Handles the start-live response. It reports the result and stores the live, room and creator
 * ids. When a push helper exists, it binds the listed users, starts pushing with a heartbeat and
 * joins the room. The join outcome reaches the same callback through RoomJoinCallback, so a
 * successful start yields onResult and later either onJsonResult or onError.
 */
package app.live.room;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.livesdkcomponent.listener.InternalLivePushStreamEventListener;
import com.obronix.common.livesdkcomponent.live.HeartBeatRepository;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.sytato.room.stream.listener.HttpResultListener;
import app.kit.base.service.ServiceLocator;
import app.log.AppLog;

import java.util.List;

public class StartLiveForFlutterListener implements BaseDataListener<StartLiveResultEntity> {

    public final HttpResultListener callback;
    public final LiveSdkImpl host;
    public final StreamLiveDefaultNetworkImpl.StartLiveReqParam reqParam;
    public final ConnMessageEntity.EnterRoomEntity enterRoom;
    public final List sytaToUsers;

    public StartLiveForFlutterListener(LiveSdkImpl host, HttpResultListener callback, StreamLiveDefaultNetworkImpl.StartLiveReqParam startLiveReqParam, List sytaToUsers, ConnMessageEntity.EnterRoomEntity enterRoom) {
        this.host = host;
        this.callback = callback;
        this.reqParam = startLiveReqParam;
        this.sytaToUsers = sytaToUsers;
        this.enterRoom = enterRoom;
    }

    @Override
    public void onNewData(StartLiveResultEntity startLiveResultEntity) {
        // The result goes out first, before the ids are stored or pushing starts, so the caller
        // hears of it even when the helper is missing and an error follows.
        callback.onResult(startLiveResultEntity);
        if (startLiveResultEntity != null) {
            LiveCommonStorage.setLiveId(reqParam.live_id);
            LiveCommonStorage.setRoomId(startLiveResultEntity.room_id);
            LiveCommonStorage.setCreatorId(reqParam.creator_id);
        }
        // Pushing needs the helper made by PrepareLiveForFlutterListener; without it the start fails with
        // error -1.
        if (LiveSdkImpl.getPushHelper(host) != null) {
            // The users are bound only when the list is non-empty; the host's own publish URL
            // fills slot 0, and no second slot info is given.
            if(sytaToUsers != null && sytaToUsers.size() > 0){
                StreamInfosEntity slotInfo = new StreamInfosEntity();
                slotInfo.slotId = 0;
                slotInfo.streamAddr = LiveSdkImpl.getPublishUrl(host);
                ServiceLocator.getInstance().getService(SytaToSdkService.class).bindRoomForFlutter(reqParam.live_id,sytaToUsers,slotInfo,(StreamInfosEntity) null,true,null);
            }
            // A new push listener and heartbeat repository replace any earlier ones on the host.
            // The repository is keyed by live_id and reports to the host's heartbeat listener.
            LiveSdkImpl.setPushListener(host, new InternalLivePushStreamEventListener());
            LiveSdkImpl.setHeartBeatRepository(host, new HeartBeatRepository(reqParam.live_id, LiveSdkImpl.getHeartBeatListener(host), true));
            // The listener gets the repository before it is registered with the helper and before
            // startPushStream is called.
            LiveSdkImpl.getPushListener(host).setHeartBeatRepository(LiveSdkImpl.getHeartBeatRepository(host));
            LiveSdkImpl.getPushHelper(host).registStreamEventListener(LiveSdkImpl.getPushListener(host));
            LiveSdkImpl.getPushHelper(host).startPushStream();

            // The entry request uses the stored user id, the request's creator and the room id
            // from the response. Only the extra field comes from the caller's enterRoom, and only
            // when one was given.
            ConnMessageEntity.EnterRoomEntity enterRoomEntity = new ConnMessageEntity.EnterRoomEntity(LiveCommonStorage.getUserId(), reqParam.creator_id, startLiveResultEntity.room_id, 1, "",true);
            if (enterRoom != null) {
                enterRoomEntity.extra = enterRoom.extra;
            }
            ServiceLocator.getInstance().getService(RoomService.class).joinRoom(
                    enterRoomEntity, new RoomJoinCallback(this));
        } else {
            AppLog.error("StartLiveListener onError-1");
            callback.onError(new NvwaError(-1, "请先调用prepareLiveRoom预开播"));
        }
    }

    @Override
    public void onError(NvwaError nvwaError) {
        // Logs the error code, then forwards the error unchanged; no ids are stored and no push
        // starts.
        AppLog.error("StartLiveListener onError" + nvwaError.errorCode);
        callback.onError(nvwaError);
    }
}
