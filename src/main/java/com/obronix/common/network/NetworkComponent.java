/*
 * Plugs the network service into the app's component lifecycle. Before app creation it creates,
 * registers and initializes the network service and sets up the kick-out manager; every later
 * lifecycle callback is passed straight to ComponentDispatcher.
 */
package com.obronix.common.network;

import android.app.Application;
import android.content.Context;

import com.obronix.common.network.api.NvwaNetworkService;

import app.component.core.lifecycle.AppComponent;
import app.component.core.lifecycle.ComponentDispatcher;
import app.kit.base.service.ServiceLocator;
import sdk.foundation.base.network.http.RoomKickOutManager;
import network.NetworkServiceHolder;
import network.impl.NvwaNetworkServiceImpl;

public class NetworkComponent implements AppComponent {
    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void beforeAppCreate(Application application) {
        NvwaNetworkService app = new NvwaNetworkServiceImpl();
        // The holder is registered before init runs, so the service can already be found through
        // ServiceLocator while it initializes.
        ServiceLocator.getInstance().register(NvwaNetworkService.class, new NetworkServiceHolder(this, app));
        app.init(application);
        // A new client is built from the existing client's builder, so it starts with the same
        // settings, and is passed with the application to init.
        RoomKickOutManager.init(RoomKickOutManager.getClient().newBuilder().build(), application);
    }

    @Override
    public void afterAppCreate(Application application) {
        ComponentDispatcher.dispatchAfterAppCreate(this, application);
    }

    @Override
    public void onEnterForeground() {
        ComponentDispatcher.dispatchEnterForeground(this);
    }

    @Override
    public void onEnterBackground() {
        ComponentDispatcher.dispatchEnterBackground(this);
    }

    @Override
    public void onDestroy() {
        ComponentDispatcher.dispatchOnDestroy(this);
    }

    @Override
    public short getPriority() {
        // This fixed priority is returned to the component framework; this class has no other
        // ordering logic.
        return 1900;
    }
}
