/*
 * Listens for "live.n.asr" room messages for as long as it is registered, since listenOnce returns
 * false.
 */
package com.obronix.common.livesdkcomponent.live;

import app.sytato.router2.RoomMessageListener;

public class PushBehaviorStatusDataSource extends RoomMessageListener {

    public PushBehaviorStatusDataSource() {

    }


    @Override
    public String getType() {
        return "live.n.asr";
    }

    @Override
    public boolean listenOnce() {
        return false;
    }
}
