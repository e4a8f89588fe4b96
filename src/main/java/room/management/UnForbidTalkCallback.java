/*
 * Handles the reply to the un-forbid request (opType 2) sent by RoomManagementImpl.unForbidTalk.
 * The reply is checked with the manager's isSuccessful. A failing reply goes to the listener as an
 * error from buildError. A passing reply's "bd" payload, found by extractData, is parsed into the
 * caller's class. A transport failure with a throwable becomes an error with the return code and
 * message.
 */
package room.management;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkResultEntity;
import com.obronix.common.roomcomponent.api.listener.ForbidTalkResultListener;

import org.json.JSONObject;

public class UnForbidTalkCallback implements RoomCallback {

    public final RoomManagementImpl mManager;
    public final ForbidTalkResultListener mListener;
    /**
     * The parsed result is cast to ForbidTalkResultEntity, so this must be that type or a subtype.
     */
    public final Class mEntityType;

    public UnForbidTalkCallback(RoomManagementImpl roomManagement, ForbidTalkResultListener cb,
                                Class entityType) {
        mManager = roomManagement;
        mListener = cb;
        mEntityType = entityType;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Example: a reply with "b" {"err":2,"c":"y"} reaches onError as code 2 with message "y".
        if (!mManager.isSuccessful(data)) {
            NvwaError error = mManager.buildError(data);
            mListener.onError(error);
        } else {
            // When "ms" or its first "bd" is missing, parsing starts from an empty object.
            ForbidTalkResultEntity forbidTalkResultEntity = (ForbidTalkResultEntity) GsonManager.getInstance()
                    .fromJson(mManager.extractData(data).toString(), mEntityType);
            mListener.onNewData(forbidTalkResultEntity);
        }
    }

    @Override
    public void onFail(int retCode, Throwable throwable) {
        // A null throwable means the failure is not reported.
        if (throwable != null) {
            NvwaError error = new NvwaError(retCode, throwable.getMessage());
            mListener.onError(error);
        }
    }
}
