/*
 * Handles a fetched room entity on the main thread for the play path. Unless the controller is
 * already in multi-room state or the callback's enabled flag is set, it either binds the room's
 * streams through SytaToSdkService or pulls the first stream into the container. It then marks
 * multi-room, stores the room, live and creator ids in LiveCommonStorage and passes the entity to
 * the listener. All settings come from the PlayRoomCallback reached through
 * FetchedRoomListener.owner.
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

import java.util.List;

import app.kit.base.service.ServiceLocator;

public class BindRoomAction implements rx.functions.Action1<LiveRoomEntity> {

    public final LiveRoomEntity roomEntity;
    /**
     * Reached as owner.owner to read the PlayRoomCallback's controller, flags, enterRoom,
     * streamMap, container and listener.
     */
    public final FetchedRoomListener owner;

    public BindRoomAction(FetchedRoomListener owner, LiveRoomEntity roomEntity) {
        this.owner = owner;
        this.roomEntity = roomEntity;
    }

    @Override
    public void call(LiveRoomEntity it) {
        // Once an earlier call has set multi-room, or when enabled is true, the entity is dropped
        // and the listener is not called, so a repeated delivery does not bind again.
        if (LiveSdkImpl.isMultiRoom(owner.owner.controller)) {}
        else if (owner.owner.enabled) {}
        // A null entity is reported as an error, so the multi-room flag and the stored ids stay
        // unchanged.
        else if (it == null) {
            if (owner.owner.listener != null) {
                owner.owner.listener.onError(new NvwaError(-1, "room info is empty"));
            }
        }
        else {
            // Stream work needs at least one stream entry; with none, the ids are still stored and
            // the listener is still notified below.
            if (it != null && it.liveInfo != null && it.liveInfo.streamInfos != null && it.liveInfo.streamInfos.size() > 0) {
                if (owner.owner.bindMode) {
                    StreamInfosEntity currentStreamInfo = null;
                    // true only when the entered user's own stream was found in the room's stream list
                    boolean mix = false;
                    // A push url on enterRoom describes the local stream directly. Otherwise it is
                    // looked up by uid: uid 42 in [7, 42, 9] is taken out, leaving [7, 9] to be
                    // bound as the other streams.
                    if (!TextUtils.isEmpty(owner.owner.enterRoom.push_stream_url)) {
                        currentStreamInfo = new StreamInfosEntity();
                        currentStreamInfo.slotId = owner.owner.enterRoom.slot_id;
                        currentStreamInfo.streamAddr = owner.owner.enterRoom.push_stream_url;
                    } else {
                        List<StreamInfosEntity> infoList = it.liveInfo.streamInfos;
                        for (int i = 0; i < infoList.size(); i++ ) {
                            if (owner.owner.enterRoom.uid == infoList.get(i).uid) {
                                currentStreamInfo = infoList.get(i);
                                // The break right after the removal ends the loop before the
                                // shifted entries would be skipped.
                                infoList.remove(i);
                                mix = true;
                                break;
                            }
                        }
                    }
                    InternalLivePushStreamEventListener pushStreamEventListener = new InternalLivePushStreamEventListener();
                    // The heartbeat uses the live id of the entity given to the constructor, which
                    // FetchedRoomListener passes as the same entity that is emitted to call.
                    pushStreamEventListener.setHeartBeatRepository(new HeartBeatRepository(roomEntity.liveInfo.liveId, LiveSdkImpl.getHeartBeatListener(owner.owner.controller), false));
                    ServiceLocator.getInstance().getService(SytaToSdkService.class).bindRoom(it.liveInfo.liveId,
                            owner.owner.streamMap, currentStreamInfo, it.liveInfo.streamInfos, pushStreamEventListener,
                            owner.owner.enterRoom.video_path, owner.owner.enterRoom.hlPath, LiveSdkImpl.isAudio(owner.owner.controller), mix);
                } else {
                    // 播绑定的第一条流
                    if (it.liveInfo.streamInfos != null && it.liveInfo.streamInfos.get(0) != null) {
                        // 播拉普通流
                        LiveSdkImpl.attachFetchStreamViewOf(owner.owner.controller, owner.owner.container
                                , ((StreamInfosEntity) it.liveInfo.streamInfos.get(0)).streamAddr, 0, LiveSdkImpl.isAudio(owner.owner.controller));
                    }
                }
            }

            // Set even when no streams were bound, which makes every later delivery stop at the
            // first branch.
            LiveSdkImpl.setMultiRoom(owner.owner.controller, true);
            LiveCommonStorage.setRoomId(it.roomInfo.roomId);
            LiveCommonStorage.setLiveId(it.liveInfo.liveId);
            LiveCommonStorage.setCreatorId(it.roomInfo.createUid);

            if (owner.owner.listener != null) {
                owner.owner.listener.onNewData(it);
            }
        }
    }
}
