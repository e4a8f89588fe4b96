/*
 * Runs on the main thread with a fetched room entity for the surface-based path. Unless multi-room
 * is already set or the callback's enabled flag is true, it binds the room's streams through
 * bindRoomForFlutter when a stream list was given, or else starts pulling the first stream onto
 * the callback's surface. It then marks multi-room, saves the room, live and creator ids and
 * passes the entity to dataListener.
 */
package app.live.room;

import android.text.TextUtils;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.livesdkcomponent.listener.InternalLivePushStreamEventListener;
import com.obronix.common.livesdkcomponent.live.HeartBeatRepository;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.kit.base.service.ServiceLocator;

public class RoomInfoAction implements rx.functions.Action1<LiveRoomEntity> {

    public final LiveRoomEntity roomEntity;
    public final RoomInfoListener owner;

    public RoomInfoAction(RoomInfoListener owner, LiveRoomEntity roomEntity) {
        this.owner = owner;
        this.roomEntity = roomEntity;
    }

    @Override
    public void call(LiveRoomEntity it) {
        // A set multi-room flag, or enabled, drops the entity silently; since the last branch sets
        // the flag, only the first accepted entity is handled.
        if (LiveSdkImpl.isMultiRoom(owner.callback.owner)) {}
        else if (owner.callback.enabled) {}
        // A null entity is reported as an error, so the multi-room flag and the stored ids stay
        // unchanged.
        else if (it == null) {
            if (owner.callback.dataListener != null) {
                owner.callback.dataListener.onError(new NvwaError(-1, "room info is empty"));
            }
        }
        else {
            // With no stream entries no playback starts, but the ids are still saved and the
            // listener is still notified.
            if (it != null && it.liveInfo != null && it.liveInfo.streamInfos != null && it.liveInfo.streamInfos.size() > 0) {
                if (owner.callback.streamList != null && owner.callback.streamList.size() > 0) {
                    StreamInfosEntity currentStreamInfo = null;
                    // The local stream is described only when enterRoom has a push url; otherwise
                    // null is passed as the current stream, with no search by uid.
                    if (!TextUtils.isEmpty(owner.callback.enterRoom.push_stream_url)) {
                        currentStreamInfo = new StreamInfosEntity();
                        currentStreamInfo.slotId = owner.callback.enterRoom.slot_id;
                        currentStreamInfo.streamAddr = owner.callback.enterRoom.push_stream_url;
                    }
                    InternalLivePushStreamEventListener pushStreamEventListener = new InternalLivePushStreamEventListener();
                    // The heartbeat is tied to the live id of the entity given to the constructor,
                    // the same one RoomInfoListener emits.
                    pushStreamEventListener.setHeartBeatRepository(new HeartBeatRepository(roomEntity.liveInfo.liveId, LiveSdkImpl.getHeartBeatListener(owner.callback.owner), false));
                    ServiceLocator.getInstance().getService(SytaToSdkService.class)
                            .bindRoomForFlutter(it.liveInfo.liveId, owner.callback.streamList, currentStreamInfo,
                                    it.liveInfo.streamInfos, pushStreamEventListener);

                } else  if (it.liveInfo.streamInfos.get(0) != null) {
                    String addr = ((StreamInfosEntity) it.liveInfo.streamInfos.get(0)).streamAddr;
                    // 播拉普通流
                    RoomFetchCallback callback = owner.callback;
                    // Only the first entry's address is used; the other room streams are not
                    // played.
                    LiveSdkImpl.startFetchHelperForFlutter(callback.owner, callback.context, callback.surface, callback.width,
                            addr, callback.height, callback.frameRate, callback.streamListener);
                }
            }

            LiveSdkImpl.setMultiRoom(owner.callback.owner, true);
            LiveCommonStorage.setRoomId(it.roomInfo.roomId);
            LiveCommonStorage.setLiveId(it.liveInfo.liveId);
            LiveCommonStorage.setCreatorId(it.roomInfo.createUid);

            if (owner.callback.dataListener != null) {
                owner.callback.dataListener.onNewData(it);
            }
        }
    }
}
