/*
 * Handles the server reply to the forbid-talk request (opType 1) sent by
 * RoomManagementImpl.forbidTalk. The manager's isSuccessful check splits the reply. A nonzero
 * "err" reaches the listener as an error built by buildError. Otherwise the extracted "bd" payload
 * is parsed into the caller's class and delivered. A failure carrying a throwable becomes an error
 * with the return code and the throwable's message.
 */
package room.management;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkResultEntity;
import com.obronix.common.roomcomponent.api.listener.ForbidTalkResultListener;

import org.json.JSONObject;

public class ForbidTalkCallback implements RoomCallback {

    public final RoomManagementImpl mManager;
    public final ForbidTalkResultListener mListener;
    /**
     * Class supplied by the caller for parsing; the result is cast to ForbidTalkResultEntity, so
     * it must be that type or a subtype.
     */
    public final Class mEntityType;

    public ForbidTalkCallback(RoomManagementImpl roomManagement,
                              ForbidTalkResultListener cb, Class entityType) {
        mManager = roomManagement;
        mListener = cb;
        mEntityType = entityType;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // This also covers a null reply or one missing "b"; those reach the listener as code -1
        // with an empty message.
        if (!mManager.isSuccessful(data)) {
            NvwaError error = mManager.buildError(data);
            mListener.onError(error);
        } else {
            // If the reply has no "ms" entry with a "bd", the entity is parsed from an empty
            // object.
            ForbidTalkResultEntity forbidTalkResultEntity = (ForbidTalkResultEntity) GsonManager.getInstance().fromJson
                    (mManager.extractData(data).toString(), mEntityType);
            mListener.onNewData(forbidTalkResultEntity);
        }
    }

    @Override
    public void onFail(int retCode, Throwable throwable) {
        // Without a throwable the failure is not passed on.
        if (throwable != null) {
            NvwaError error = new NvwaError(retCode, throwable.getMessage());
            mListener.onError(error);
        }
    }
}
