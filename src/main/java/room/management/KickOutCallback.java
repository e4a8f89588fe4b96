/*
 * Handles the reply to the kick-out request (opType 1) sent through RoomManagementImpl.kickOut.
 * Success is judged by the manager's isSuccessful on the reply's "b" object. A failing reply goes
 * to the listener through buildError. A passing reply has extractData's "bd" payload parsed into
 * the caller's class. A transport failure carrying a throwable becomes an error with the return
 * code.
 */
package room.management;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.KickOutResultEntity;
import com.obronix.common.roomcomponent.api.listener.KickOutResultListener;

import org.json.JSONObject;

public class KickOutCallback implements RoomCallback {

    public final RoomManagementImpl mManager;
    public final KickOutResultListener mListener;
    /**
     * Must name KickOutResultEntity or a subtype, since the parsed result is cast to it.
     */
    public final Class mEntityType;

    public KickOutCallback(RoomManagementImpl roomManagement, KickOutResultListener cb,
                           Class entityType) {
        mManager = roomManagement;
        mListener = cb;
        mEntityType = entityType;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Example: a reply whose "b" holds err 5 and c "x" reaches onError as code 5 with message
        // "x".
        if (!mManager.isSuccessful(data)) {
            NvwaError error = mManager.buildError(data);
            mListener.onError(error);
        } else {
            // A reply without "ms" or "bd" is parsed from "{}" instead.
            KickOutResultEntity kickOutResultEntity = (KickOutResultEntity) GsonManager.getInstance().fromJson
                    (mManager.extractData(data).toString(), mEntityType);
            mListener.onNewData(kickOutResultEntity);
        }
    }

    @Override
    public void onFail(int retCode, Throwable throwable) {
        // A null throwable ends the failure with no callback.
        if (throwable != null) {
            NvwaError error = new NvwaError(retCode, throwable.getMessage());
            mListener.onError(error);
        }
    }
}
