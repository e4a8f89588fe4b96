/*
 * Component holder that, on each request for its implementation, passes the stored
 * RoomManagementImpl to RoomComponent.asRoomManagementService and then returns that same object.
 * The result of that call is not used.
 */
package room.provider;

import com.obronix.common.roomcomponent.RoomComponent;

import app.component.ComponentHolder;
import room.management.RoomManagementImpl;

public final class RoomServiceProvider implements ComponentHolder {

    private final RoomManagementImpl roomService;

    public RoomServiceProvider(RoomManagementImpl roomService) {
        this.roomService = roomService;
    }

    @Override
    public final Object getImpl() {
        RoomManagementImpl service = this.roomService;
        RoomComponent.asRoomManagementService(service);
        return service;
    }
}
