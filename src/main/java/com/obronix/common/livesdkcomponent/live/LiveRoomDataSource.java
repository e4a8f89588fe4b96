/*
 * Registers for the "c.flri" room message type and asks to be heard only once, since listenOnce
 * returns true.
 */
package com.obronix.common.livesdkcomponent.live;

import app.sytato.router2.RoomMessageListener;

public class LiveRoomDataSource extends RoomMessageListener {



    public LiveRoomDataSource() {

    }


    @Override
    public boolean listenOnce() {
        return true;
    }

    @Override
    public String getType() {
        return "c.flri";
    }


}
