/*
 * Listens for "live.c.status" room messages and, unlike LiveRoomDataSource, stays registered
 * because listenOnce returns false.
 */
package com.obronix.common.livesdkcomponent.live;

import app.sytato.router2.RoomMessageListener;

public class LiveStatusDataSource extends RoomMessageListener {

    public LiveStatusDataSource() {

    }


    @Override
    public String getType() {
        return "live.c.status";
    }

    @Override
    public boolean listenOnce() {
        return false;
    }

}
