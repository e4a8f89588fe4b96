/*
 * Turns pushed forbid-talk messages from the room connection into listener callbacks.
 * RoomManagementImpl.registerForbidTalkConnListener creates one of these for each listener and
 * registers it with the room service. Each message body is parsed into a ForbidTalkConnEntity, and
 * the message type decides whether true or false goes to the listener.
 */
package room.management;

import android.text.TextUtils;

import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkConnEntity;
import com.obronix.common.roomcomponent.api.listener.ForbidConnListener;

public class ForbidConnMessageHandler implements LiveRoomMsgListener {

    public final RoomManagementImpl mManager;
    public final ForbidConnListener mListener;

    public ForbidConnMessageHandler(RoomManagementImpl roomManagement, ForbidConnListener listener) {

        mManager = roomManagement;
        mListener = listener;
    }

    /**
     * No action on room destroy; nothing is kept per room.
     */
    @Override
    public void onHandleRoomDestroy(String roomId) {

    }

    @Override
    public void onHandleMessage(String roomId, MsgItemResEntity msgItemResEntity) {
        // Without a body there is nothing to parse, and toString must not be called on null.
        if (msgItemResEntity.body == null) {
            return;
        }
        // Empty body text gives no parse and no callback.
        if (!TextUtils.isEmpty(msgItemResEntity.body.toString())) {
            ForbidTalkConnEntity forbidTalkConnEntity = GsonManager.getInstance().fromJson
                    (msgItemResEntity.body.toString(), ForbidTalkConnEntity.class);
            // "cr.c.cf" passes true and "cr.n.cf" passes false; any other type is parsed and then
            // discarded without a callback.
            if (msgItemResEntity.type.equals("cr.c.cf")) {
                mListener.onNewData(true, forbidTalkConnEntity);
            } else if (msgItemResEntity.type.equals("cr.n.cf")) {
                mListener.onNewData(false, forbidTalkConnEntity);
            }

        }
    }
}
