/*
 * Wraps a caller's RoomCallback for the enter-room request. On success it first has
 * RoomConnSendManager start the heartbeat from the reply, using the entity's uid, and then
 * forwards the reply; on failure it only forwards.
 */
package room.message;

import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;

import org.json.JSONObject;

public class EnterRoomCallback implements RoomCallback {

    public final RoomConnSendManager manager;
    public final ConnMessageEntity.EnterRoomEntity entity;
    public final RoomCallback callback;


    public EnterRoomCallback(RoomConnSendManager manager, ConnMessageEntity.EnterRoomEntity entity, RoomCallback callback) {
        this.manager = manager;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        // Runs before the caller is told, so the heartbeat interval comes from this reply; the
        // caller's callback may be null.
        RoomConnSendManager.handleEnterResponse(manager,entity.uid,obj);
        RoomCallback roomCallback = callback;
        if (roomCallback != null) {
            roomCallback.onSuccess(obj);
        }
    }

    @Override
    public void onFail(int code, Throwable e) {
        RoomCallback roomCallback = callback;
        if (roomCallback != null) {
            roomCallback.onFail(code, e);
        }
    }
}
