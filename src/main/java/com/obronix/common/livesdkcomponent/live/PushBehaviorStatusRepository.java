/*
 * Registers a PushBehaviorStatusDataSource with MessageRouter at construction, typed by the given
 * Type and bounded to PushBehaviorStatusEntity. It keeps no reference to the data source.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;

import app.sytato.router2.MessageRouter;

import java.lang.reflect.Type;

public class PushBehaviorStatusRepository<E extends PushBehaviorStatusEntity> extends MessageRouter<E> {


    public PushBehaviorStatusRepository(PushBehaviorStatusDataSource dataSource, Type type) {
        super(type);
        registerConnectionDataSource(dataSource);
    }
}
