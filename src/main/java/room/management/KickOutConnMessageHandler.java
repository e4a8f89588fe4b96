/*
 * Turns pushed kick-out messages on the room connection into listener callbacks.
 * RoomManagementImpl.registerKickOutConnListener registers one instance per listener with the room
 * service, which then calls onHandleMessage. The body is parsed into a KickOutConnEntity, and the
 * message type picks the flag that is passed along. Messages of other types are parsed but not
 * delivered.
 */
package room.management;

import android.text.TextUtils;

import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.entity.KickOutConnEntity;
import com.obronix.common.roomcomponent.api.listener.KickOutConnListener;

public class KickOutConnMessageHandler implements LiveRoomMsgListener {

    public final RoomManagementImpl mManager;
    public final KickOutConnListener mListener;

    public KickOutConnMessageHandler(RoomManagementImpl roomManagement, KickOutConnListener listener) {

        mManager = roomManagement;
        mListener = listener;
    }

    /**
     * No action on room destroy; nothing per room is held.
     */
    @Override
    public void onHandleRoomDestroy(String roomId) {

    }

    @Override
    public void onHandleMessage(String roomId, MsgItemResEntity msgItemResEntity) {
        // Guard so toString is never called on a missing body.
        if (msgItemResEntity.body == null) {
            return;
        }

        // Blank body text gives no parse and no callback.
        if (!TextUtils.isEmpty(msgItemResEntity.body.toString())) {
            KickOutConnEntity kickOutConnEntity = GsonManager.getInstance().fromJson
                    (msgItemResEntity.body.toString(), KickOutConnEntity.class);
            // "cr.c.kick" maps to true and "cr.n.kick" to false.
            if (msgItemResEntity.type.equals("cr.c.kick")) {
                mListener.onNewData(true, kickOutConnEntity);
            } else if (msgItemResEntity.type.equals("cr.n.kick")) {
                mListener.onNewData(false, kickOutConnEntity);
            }

        }
    }
}
