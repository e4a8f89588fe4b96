/*
 * Passes RequestCallback results on to a wrapped delegate; NewConnectionServiceImpl uses it for
 * topic messages. Each method reads the delegate into a local and skips the call when it is null,
 * so with a null callback a success or failure is silently dropped.
 */
package newconnection.impl;

import app.connection.link.client.request.RequestCallback;

import org.json.JSONObject;

/**
 * 转发ResultCallback回调
 */
public class ForwardingCallback implements RequestCallback {
    public final NewConnectionServiceImpl owner;
    public final RequestCallback delegate;

    public ForwardingCallback(NewConnectionServiceImpl owner, RequestCallback callback) {
        this.owner = owner;
        this.delegate = callback;
    }

    @Override
    public void onFail(int code, Throwable cause) {
        RequestCallback callback = delegate;
        if (callback != null) {
            callback.onFail(code, cause);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        RequestCallback callback = delegate;
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}
