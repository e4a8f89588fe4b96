package com.obronix.common.newconnection.api.listener;

import com.obronix.common.roomcomponent.api.MsgItemResEntity;

/**
 * Gets one item (ms[i]) of a long-connection message, with the message's liveid.
 */
public interface ConnMsgListener {
    /**
     * Called once per item; liveId is an empty string when the message has none.
     */
    void onHandleMessage(String liveId, MsgItemResEntity msgItemResEntity);
}
