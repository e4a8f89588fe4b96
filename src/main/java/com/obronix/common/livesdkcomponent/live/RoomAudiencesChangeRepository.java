/*
 * Registers a RoomAudiencesChangeDataSource with MessageRouter when built, typed for
 * RoomAudiencesEntity, which carries an audience count. It also keeps the data source in a public
 * field.
 */
package com.obronix.common.livesdkcomponent.live;

import app.sytato.router2.MessageRouter;

import java.lang.reflect.Type;

public class RoomAudiencesChangeRepository<E extends RoomAudiencesEntity> extends MessageRouter<E> {

    public RoomAudiencesChangeDataSource dataSource;


    public RoomAudiencesChangeRepository(RoomAudiencesChangeDataSource dataSource, Type type) {
        super(type);
        this.dataSource = dataSource;
        registerConnectionDataSource(dataSource);
    }


}
