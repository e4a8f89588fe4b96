/*
 * Converts the body of the first message in a room reply into type T. It uses a
 * GsonConverterInterceptor built from the class passed to the constructor. The message list comes
 * from the inherited parseJsonToMsgList.
 */
package com.obronix.common.roomcomponent.api.parser;

import com.obronix.common.baselibcomponent.interceptor.GsonConverterInterceptor;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;

import java.util.List;

import org.json.JSONObject;

public class DefaultRoomMsgParser<T> extends BaseRoomMsgParser<T> {

    public GsonConverterInterceptor<T> gsonConvertInterceptor;

    /**
     * The no-argument constructor, or a null class, leaves the interceptor null, so parse throws
     * until gsonConvertInterceptor is assigned.
     */
    public DefaultRoomMsgParser() {
    }

    public DefaultRoomMsgParser(Class<T> clazz) {
        if (clazz != null) {
            gsonConvertInterceptor = new GsonConverterInterceptor<T>(clazz);
        }
    }

    @Override
    public T parse(JSONObject msg) throws Exception {
        if (gsonConvertInterceptor == null) {
            throw new Exception("gsonConvertInterceptor=null");
        }

        List<MsgItemResEntity> msgList = parseJsonToMsgList(msg);
        // Only the first message is converted. An empty "ms" array makes get(0) throw
        // IndexOutOfBoundsException, and a null body makes parse return null.
        if (msgList.get(0) != null && msgList.get(0).body != null) {
            return gsonConvertInterceptor.intercept(msgList.get(0).body.toString());
        }
        return null;
    }
}
