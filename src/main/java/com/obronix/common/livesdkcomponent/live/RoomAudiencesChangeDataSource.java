/*
 * Listens for "cr.c.rac" room messages and stays registered, since listenOnce returns false.
 */
package com.obronix.common.livesdkcomponent.live;

import app.sytato.router2.RoomMessageListener;

public class RoomAudiencesChangeDataSource extends RoomMessageListener {



    public RoomAudiencesChangeDataSource() {

    }


    @Override
    public String getType() {
        return "cr.c.rac";
    }

    @Override
    public boolean listenOnce() {
        return false;
    }

}
