/*
 * Plugs the room feature into the app's component lifecycle. Before the application is created, it
 * stores the application as the global context. It then registers one RoomService and one
 * RoomManagementService implementation with the ServiceLocator, so other code can look them up by
 * interface. Every later lifecycle hook passes itself to ComponentDispatcher, and getPriority
 * reports a fixed value to the framework.
 */
package com.obronix.common.roomcomponent;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.roomcomponent.api.RoomService;

import app.component.core.lifecycle.AppComponent;
import app.component.core.lifecycle.ComponentDispatcher;
import app.kit.base.service.ServiceLocator;
import room.management.RoomManagementImpl;
import room.management.RoomServiceImpl;

public class RoomComponent implements AppComponent {
    @Override
    public void beforeAppCreate(@NonNull Application application) {
        // Done before either service object is constructed.
        NvwaGlobalContext.setAppContext(application);

        //SERVICE_ROOM
        RoomServiceImpl roomService = new RoomServiceImpl();
        // The supplier returns the single instance built above, so each call yields that same
        // object.
        ServiceLocator.getInstance().register(RoomService.class, () -> roomService);

        //SERVICE_ROOM_MANAGEMENT
        RoomManagementImpl roomManagement = new RoomManagementImpl();
        ServiceLocator.getInstance().register(RoomManagementService.class, () -> roomManagement);

    }

    /**
     * Returns its argument unchanged; only the static type becomes RoomService.
     */
    public static RoomService asRoomService(RoomService service) {
        return service;
    }

    public static RoomManagementService asRoomManagementService(RoomManagementService service) {
        return service;
    }

    @Override
    public short getPriority() {
        return 1500;
    }

    @Override
    public void afterAppCreate(@NonNull Application application) {
        // The remaining lifecycle hooks do nothing themselves and pass straight to
        // ComponentDispatcher.
        ComponentDispatcher.dispatchAfterAppCreate(this, application);
    }

    @Override
    public void attachBaseContext(@NonNull Context context) {
        ComponentDispatcher.dispatchAttachBaseContext(this, context);
    }

    @Override
    public void onStart() {
        ComponentDispatcher.dispatchOnStart(this);
    }

    @Override
    public void onPause() {
        ComponentDispatcher.dispatchPause(this);
    }

    @Override
    public void onStop() {
        ComponentDispatcher.dispatchOnStop(this);
    }
}
