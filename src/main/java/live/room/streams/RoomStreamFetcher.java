/*
 * Requests the current room's information and exposes the stream addresses in it, keyed by slot
 * id, through a ReplaySubject. User id, creator id and room id come from shared storage. A zero id
 * or an empty room id short-circuits the request.
 */
package live.room.streams;

import android.text.TextUtils;

import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.HashMap;

import app.kit.base.service.ServiceLocator;
import rx.subjects.ReplaySubject;

/**
 * 向房间服务请求 拉流地址
 */
public class RoomStreamFetcher {

    /**
     * 获取房间里的拉流地址信息
     *
     * @return 一个ReplaySubject
     * 缺少用户、主播或房间信息时，onNext 传一个null
     * 否则 onNext 传一个HashMap
     */
    public static ReplaySubject<HashMap<Integer, StreamInfosEntity>> fetchRoomStreams() {
        // A ReplaySubject keeps emitted values, so a caller that subscribes after this method
        // returns still receives the value, even one emitted synchronously before the return.
        final ReplaySubject<HashMap<Integer, StreamInfosEntity>> subject = ReplaySubject.create();
        final long userId = LiveCommonStorage.getUserId();
        final long creatorId = LiveCommonStorage.getCreatorId();
        final String roomId = LiveCommonStorage.getRoomId();
        if (userId == 0 || creatorId == 0 || TextUtils.isEmpty(roomId)) {
            subject.onNext(null);
            return subject;
        }

        final GetRoomAllInfoParam param = new GetRoomAllInfoParam(LiveCommonStorage.getUserId(),
                LiveCommonStorage.getCreatorId(),
                LiveCommonStorage.getRoomId());
        // The listener fills this map when the room info arrives and then emits it.
        final HashMap streamInfoMap = new HashMap();
        ServiceLocator.getInstance()
                .getService(RoomManagementService.class)
                .fetchRoomInfo(param, LiveRoomEntity.class, new RoomStreamInfoListener(streamInfoMap, subject));

        return subject;
    }
}
