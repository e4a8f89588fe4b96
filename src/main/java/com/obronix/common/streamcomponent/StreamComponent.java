/*
 * App-lifecycle component for the streaming module. Before the application is created, it
 * registers a LiveStreamServiceImpl in the ServiceLocator, wrapped in a LiveStreamServiceWrapper
 * and keyed by the LiveStreamService interface. Every later lifecycle callback is forwarded to
 * ComponentDispatcher together with this component.
 */
package com.obronix.common.streamcomponent;

import android.app.Application;
import android.content.Context;

import com.obronix.common.streamcomponent.api.LiveStreamService;

import app.component.core.lifecycle.AppComponent;
import app.component.core.lifecycle.ComponentDispatcher;
import app.kit.base.service.ServiceLocator;
import app.stream.LiveStreamServiceWrapper;
import app.stream.impl.LiveStreamServiceImpl;

public class StreamComponent implements AppComponent {

    @Override
    public short getPriority() {
        // Fixed value handed to the component framework, which decides what the priority affects.
        return 1400;
    }

    @Override
    public void beforeAppCreate(Application app) {
        // One implementation instance is created per beforeAppCreate call and reaches callers only
        // through the wrapper.
        LiveStreamServiceImpl impl = new LiveStreamServiceImpl();
        ServiceLocator serviceLocator = ServiceLocator.getInstance();

        // Registration happens before app creation, so the service can be looked up from
        // afterAppCreate onward. The first lookup takes the implementation from the wrapper.
        serviceLocator.register(LiveStreamService.class, new LiveStreamServiceWrapper(impl));
    }

    /**
     * Identity helper that returns the given service unchanged, null included.
     */
    public static LiveStreamService passThroughService(LiveStreamService service) {
        return service;
    }

    @Override
    public void afterAppCreate(Application app) {
        // Each forwarding callback passes this, so the dispatcher receives the component along
        // with the event.
        ComponentDispatcher.dispatchAfterAppCreate(this, app);
    }

    @Override
    public void onStart() {
        ComponentDispatcher.dispatchOnStart(this);
    }

    @Override
    public void onStop() {
        ComponentDispatcher.dispatchOnStop(this);
    }

    @Override
    public void onDestroy() {
        ComponentDispatcher.dispatchOnDestroy(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        ComponentDispatcher.dispatchAttachBaseContext(this, base);
    }

}
