/*
 * Receives the room info fetched for PlayRoomCallback. Data is moved to the Android main thread
 * and handled by BindRoomAction, while errors go straight to the callback's listener when it is
 * set.
 */
package app.live.room;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;

public class FetchedRoomListener implements GetAllRoomInfoListener<LiveRoomEntity> {
    public final PlayRoomCallback owner;

    public FetchedRoomListener(PlayRoomCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onNewData(LiveRoomEntity entity) {
        // The same entity is both emitted and handed to the action's constructor.
        rx.Observable.just(entity).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BindRoomAction(this, entity));

    }

    @Override
    public void onError(NvwaError error) {
        if (owner.listener != null) {
            owner.listener.onError(error);
        }
    }
}
