/*
 * Turns pushed administrator-change messages from the room connection into listener callbacks.
 * RoomManagementImpl.registerAdministratorsConnListener wraps a listener in one of these and
 * registers it with the room service, which then calls onHandleMessage for each message it
 * dispatches. The message body text is parsed into a SetUpAdministratorsConnEntity, and the
 * message type decides whether true or false is passed to the listener along with it.
 */
package room.management;

import android.text.TextUtils;

import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsConnEntity;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsConnListener;

public class AdministratorConnMessageHandler implements LiveRoomMsgListener {

    public final RoomManagementImpl mManager;
    public final SetUpAdministratorsConnListener mListener;

    public AdministratorConnMessageHandler(RoomManagementImpl roomManagement, SetUpAdministratorsConnListener listener) {

        mManager = roomManagement;
        mListener = listener;
    }

    /**
     * Nothing is done when a room is destroyed; the handler keeps no per-room state.
     */
    @Override
    public void onHandleRoomDestroy(String roomId) {

    }

    @Override
    public void onHandleMessage(String roomId, MsgItemResEntity msgItemResEntity) {
        // Stops before toString can be called on a missing body.
        if (msgItemResEntity.body == null) {
            return;
        }
        // An empty body string is skipped as well, so the listener is called only when there is
        // text to parse.
        if (!TextUtils.isEmpty(msgItemResEntity.body.toString())) {
            SetUpAdministratorsConnEntity setUpAdministratorsConnEntity = GsonManager.getInstance().fromJson
                    (msgItemResEntity.body.toString(), SetUpAdministratorsConnEntity.class);
            // Parsing happens before this type check, so a message of any other type is parsed and
            // then dropped with no callback; "cr.c.ram" passes true and "cr.n.ram" passes false.
            if (msgItemResEntity.type.equals("cr.c.ram")) {
                mListener.onNewData(true, setUpAdministratorsConnEntity);
            } else if (msgItemResEntity.type.equals("cr.n.ram")) {
                mListener.onNewData(false, setUpAdministratorsConnEntity);
            }

        }
    }
}
