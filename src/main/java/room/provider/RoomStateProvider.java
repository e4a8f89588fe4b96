/*
 * Component holder that, on each request for its implementation, passes the stored RoomServiceImpl
 * to RoomComponent.asRoomService and returns that same object; the call's result is discarded.
 */
package room.provider;

import com.obronix.common.roomcomponent.RoomComponent;

import app.component.ComponentHolder;
import room.management.RoomServiceImpl;

public final class RoomStateProvider implements ComponentHolder {

    private final RoomServiceImpl roomState;

    public RoomStateProvider(RoomServiceImpl roomState) {
        this.roomState = roomState;
    }

    @Override
    public final Object getImpl() {
        RoomServiceImpl service = this.roomState;
        RoomComponent.asRoomService(service);
        return service;
    }
}
