/*
 * Turns the room info answer into the map the fetch subject emits. On data, each stream info is
 * stored under its slot id, so a later entry with the same slot replaces an earlier one. Missing
 * live info or an empty list leaves the map empty. On data and on error alike, the map is pushed
 * to the subject, so subscribers get an empty map rather than no value.
 */
package live.room.streams;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.HashMap;
import java.util.List;

import rx.subjects.ReplaySubject;

/**
 * 获取房间全部信息时的回调
 */
public final class RoomStreamInfoListener implements GetAllRoomInfoListener<LiveRoomEntity> {
    public final HashMap streamInfoMap;
    public final ReplaySubject subject;

    public RoomStreamInfoListener(final HashMap streamInfo, final ReplaySubject subject) {
        streamInfoMap = streamInfo;
        this.subject = subject;
    }

    @Override
    public void onNewData(final LiveRoomEntity liveRoomEntity) {
        if (null != liveRoomEntity
                && null != liveRoomEntity.liveInfo
                && null != liveRoomEntity.liveInfo.streamInfos
                && liveRoomEntity.liveInfo.streamInfos.size() > 0) {
            for (final StreamInfosEntity streamInfo : (List<StreamInfosEntity>) liveRoomEntity.liveInfo.streamInfos) {
                streamInfoMap.put(streamInfo.slotId, streamInfo);
            }
        }
        subject.onNext(streamInfoMap);
    }

    @Override
    public void onError(final NvwaError error) {
        subject.onNext(streamInfoMap);
    }
}
