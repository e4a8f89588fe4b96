/*
 * Turns a raw JSON reply into a typed result. The parser first checks the reply for an error and
 * then parses it, and the typed onSuccess runs only if both steps succeed. A server error keeps
 * its own code, while a parse failure or a null parser reports -1.
 */
package com.obronix.common.roomcomponent.api;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.parser.IRoomMsgParser;

import org.json.JSONObject;

public abstract class BaseRoomMsgEntityCallback<T> implements RoomCallback {

    public IRoomMsgParser<T> parser;

    public BaseRoomMsgEntityCallback(IRoomMsgParser<T> parser) {
        this.parser = parser;
    }

    public abstract void onSuccess(T entity);

    @Override
    public void onSuccess(final JSONObject jsonObj) {
        if (parser != null) {
            NvwaError error = parser.checkMsgError(jsonObj);
            if (error != null) {
                this.onFail(error.errorCode, new Throwable(error.errorMessage));
            } else {
                T t;
                try {
                    t = parser.parse(jsonObj);
                } catch (Exception e) {
                    onFail(-1, e);
                    return;
                }
                // Called outside the try, so an exception thrown here is not reported as a parse
                // failure.
                onSuccess(t);
            }
        } else {
            onFail(-1, new Throwable("parser null"));
        }
    }
}
