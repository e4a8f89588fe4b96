/*
 * Handles the reply to the set-administrator request (opType 1) sent by
 * RoomManagementImpl.setUpAdministrator. The manager's isSuccessful check decides whether the
 * listener gets an error from buildError or an entity parsed from extractData's "bd" payload into
 * the caller's class. A failure carrying a throwable becomes an error with the return code and
 * message.
 */
package room.management;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsResultEntity;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsResultListener;

import org.json.JSONObject;

public class SetUpAdministratorCallback implements RoomCallback {

    public final RoomManagementImpl mManager;
    public final SetUpAdministratorsResultListener mListener;
    /**
     * Must be SetUpAdministratorsResultEntity or a subtype, because the parsed object is cast to
     * it.
     */
    public final Class mEntityType;

    public SetUpAdministratorCallback(RoomManagementImpl roomManagement,
                                      SetUpAdministratorsResultListener cb, Class entityType) {
        mManager = roomManagement;
        mListener = cb;
        mEntityType = entityType;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A null reply or one missing "b" lands here too, and reaches the listener as code -1 with
        // an empty message.
        if (!mManager.isSuccessful(data)) {
            NvwaError error = mManager.buildError(data);
            mListener.onError(error);
        } else {
            // A reply without an "ms" entry holding "bd" is parsed from "{}".
            SetUpAdministratorsResultEntity setUpAdministratorsResultEntity =
                    (SetUpAdministratorsResultEntity) GsonManager.getInstance().fromJson
                            (mManager.extractData(data).toString(), mEntityType);
            mListener.onNewData(setUpAdministratorsResultEntity);
        }
    }

    @Override
    public void onFail(int retCode, Throwable throwable) {
        // A null throwable means no callback for this failure.
        if (throwable != null) {
            NvwaError error = new NvwaError(retCode, throwable.getMessage());
            mListener.onError(error);
        }
    }
}
