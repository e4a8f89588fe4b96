/*
 * Listens on the room connection for the room-config message type and passes its heartbeat value
 * into RoomHeartBeat's shared static interval. register and unregister attach this instance to the
 * RoomService that ServiceLocator returns. The registered flag keeps register from adding it
 * twice. Messages of any other type are ignored.
 */
package app.room.config;

import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.api.entity.RoomConfigEntity;

import app.room.heartbeat.RoomHeartBeat;
import app.log.AppLog;
import app.kit.base.service.ServiceLocator;

public class RoomConfigListener implements LiveRoomMsgListener {
    public boolean registered;

    public void register() {
        if(registered){
            return;
        }
        // The flag is set only after registration returns, so if this call throws, a later
        // register tries again.
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection(this);
        registered = true;
    }

    public void unregister() {
        registered = false;
        ServiceLocator.getInstance().getService(RoomService.class).unRegisterRoomConnection(this);
    }

    @Override
    public void onHandleMessage(String s, MsgItemResEntity msgItemResEntity) {
        // Putting the constant first in the equals call means a null type is skipped instead of
        // throwing.
        if("nvwa.cr.c.rc".equals(msgItemResEntity.type)){
            try {
                // Parse failures, and a null body that makes toString throw, both land in the
                // catch below and are only logged.
                RoomConfigEntity config = GsonManager.getInstance().fromJson(msgItemResEntity.body.toString(), RoomConfigEntity.class);
                if(config != null && config.room_config != null){
                    // setInterval ignores values of 1 or less. An accepted value changes what
                    // start checks and what new RoomHeartBeat instances use, but not the delay of
                    // a loop that is already running.
                    RoomHeartBeat.setInterval(config.room_config.heartbeat);
                }
            } catch (Exception e) {
                AppLog.error("CommonRoomMsgListener", "message type:" + msgItemResEntity.type + "---error:" + e.getMessage(), new Object[0]);
            }
        }
    }

    @Override
    public void onHandleRoomDestroy(String s) {

    }
}
