/*
 * Delivers the room information requested by RoomManagementImpl.fetchRoomInfo to its listener.
 * Unlike the other reply callbacks here, it gives the entity class to its base class and receives
 * an already typed entity in onSuccess, which it forwards as is. Failures are wrapped with the
 * return code and the throwable's message.
 */
package room.management;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.RoomMsgEntityCallback;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;

public class RoomInfoCallback extends RoomMsgEntityCallback<LiveRoomEntity> {

    public final RoomManagementImpl mManager;
    public final GetAllRoomInfoListener mListener;

    public RoomInfoCallback(RoomManagementImpl roomManagement, Class entityType,
                     GetAllRoomInfoListener listener) {
        // The entity class goes to the base class, so onSuccess gets a LiveRoomEntity instead of
        // raw JSON.
        super(entityType);
        mManager = roomManagement;
        mListener = listener;
    }

    @Override
    public void onSuccess(LiveRoomEntity entity) {
        mListener.onNewData(entity);
    }

    @Override
    public void onFail(int retCode, Throwable throwable) {
        // The error carries the return code and the throwable's message.
        NvwaError error = new NvwaError(retCode, throwable.getMessage());
        mListener.onError(error);
    }
}
