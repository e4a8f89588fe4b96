/*
 * Starts an asynchronous stream info lookup for the current room and returns a ReplaySubject that
 * will carry a slot-to-stream map, or null. The room service sends the request and
 * StreamInfoCallback fills the subject; because the subject replays, a subscriber attached after
 * the answer arrives still receives it.
 */
package app.sytato.schedule;

import android.text.TextUtils;

import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.kit.base.service.ServiceLocator;

import java.lang.reflect.Type;
import java.util.HashMap;

import rx.subjects.ReplaySubject;

public class StreamInfoFetcher {
    public static ReplaySubject<HashMap<Integer, StreamInfosEntity>> fetchStreamInfos(Type type) {
        ReplaySubject<HashMap<Integer, StreamInfosEntity>> subject = ReplaySubject.create();
        long uid = LiveCommonStorage.getUserId();
        long aid = LiveCommonStorage.getCreatorId();
        String rid = LiveCommonStorage.getRoomId();
        // Without a user id, creator id or room id, no request is made and null is emitted at
        // once.
        if (uid == 0 || aid == 0 || TextUtils.isEmpty(rid)) {
            subject.onNext(null);
        } else {
            GetRoomAllInfoParam param = new GetRoomAllInfoParam(LiveCommonStorage.getUserId(), LiveCommonStorage.getCreatorId(), LiveCommonStorage.getRoomId());
            ServiceLocator.getInstance().getService(RoomService.class).sendConnectionMessage(
                    "c.flri", param, new StreamInfoCallback(type, subject));
        }

        return subject;
    }
}
