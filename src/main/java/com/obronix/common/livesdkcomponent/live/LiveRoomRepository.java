/*
 * Hooks a LiveRoomDataSource into MessageRouter when built, typed by the given Type and bounded to
 * LiveRoomEntity. It also keeps the data source in a public field.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;

import app.sytato.router2.MessageRouter;

import java.lang.reflect.Type;

public class LiveRoomRepository<E extends LiveRoomEntity> extends MessageRouter<E> {

    public LiveRoomDataSource dataSource;


    public LiveRoomRepository(LiveRoomDataSource dataSource, Type type) {
        super(type);
        this.dataSource = dataSource;
        registerConnectionDataSource(dataSource);
    }





}
