/*
 * Builds a DefaultRoomMsgParser for the given class, so subclasses implement only the typed
 * onSuccess.
 */
package com.obronix.common.roomcomponent.api;

import com.obronix.common.roomcomponent.api.parser.DefaultRoomMsgParser;

public abstract class RoomMsgEntityCallback<T> extends BaseRoomMsgEntityCallback<T> {
    public RoomMsgEntityCallback(Class<T> clazz) {
        super(new DefaultRoomMsgParser<T>(clazz));
    }
}
