/*
 * Relays room-info results to another GetAllRoomInfoListener without change: entities go to
 * onNewData and errors go to onError. It does not check the listener for null, so one must be
 * given.
 */
package app.live.room;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;

public class RoomInfoForwarder implements GetAllRoomInfoListener<LiveRoomEntity> {
    public final GetAllRoomInfoListener listener;
    public final LiveSdkImpl controller;

    public RoomInfoForwarder(LiveSdkImpl controller, GetAllRoomInfoListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onNewData(LiveRoomEntity entity) {
        listener.onNewData(entity);
    }

    @Override
    public void onError(NvwaError error) {
        listener.onError(error);
    }
}
