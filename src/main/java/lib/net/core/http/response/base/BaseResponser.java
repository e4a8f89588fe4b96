package lib.net.core.http.response.base;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parsed reply: the executor sets paramEntity and calls parser with the body; subclasses read
 * the status in isSuccess(JSONObject) and the payload in parserBody.
 */
public abstract class BaseResponser {
    /**
     * Plain fields the subclass fills; they stay 0 and null until it does.
     */
    public int errorCode;
    public String errorMessage;
    public boolean isSuccess;
    public IParamEntity paramEntity;

    /**
     * Throws JSONException for a body that is not a JSON object, and isSuccess stays unchanged
     * then.
     */
    public JSONObject parseHeader(String body) throws JSONException {
        JSONObject root = new JSONObject(body);
        // The subclass's status check runs before parserBody reads the payload.
        isSuccess = isSuccess(root);
        return root;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public abstract boolean isSuccess(JSONObject root);

    public abstract boolean parserBody(String body, JSONObject root);

    public abstract void parser(String body);

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public IParamEntity getParamEntity() {
        return paramEntity;
    }
}
