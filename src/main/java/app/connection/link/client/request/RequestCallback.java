package app.connection.link.client.request;

import org.json.JSONObject;

/**
 * Result of a JSON request: the reply, or an error code and cause.
 */
public interface RequestCallback {
    /**
     * Receives the reply answered on the same requestId as the request.
     */
    void onSuccess(JSONObject response);

    void onFail(int code, Throwable cause);
}
