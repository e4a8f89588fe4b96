/*
 * Registers a LiveStatusDataSource with MessageRouter when built, typed by the given Type and
 * bounded to LiveStatusEntity. It keeps no reference to the data source.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;

import app.sytato.router2.MessageRouter;

import java.lang.reflect.Type;

public class LiveStatusRepository<E extends LiveStatusEntity> extends MessageRouter<E> {


    public LiveStatusRepository(LiveStatusDataSource dataSource, Type type) {
        super(type);
        registerConnectionDataSource(dataSource);
    }
}
