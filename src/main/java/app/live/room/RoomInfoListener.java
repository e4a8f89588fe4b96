/*
 * Receives room info fetched for a RoomFetchCallback. Entities are switched to the Android main
 * thread and handled by RoomInfoAction, and errors reach the callback's dataListener when it is
 * set.
 */
package app.live.room;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;

public class RoomInfoListener implements GetAllRoomInfoListener<LiveRoomEntity> {
    public final RoomFetchCallback callback;

    public RoomInfoListener(RoomFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNewData(LiveRoomEntity entity) {
        // The entity is both emitted and passed to the action's constructor.
        rx.Observable.just(entity).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RoomInfoAction(this, entity));
    }

    @Override
    public void onError(NvwaError error) {
        if (callback.dataListener != null) {
            callback.dataListener.onError(error);
        }
    }
}
