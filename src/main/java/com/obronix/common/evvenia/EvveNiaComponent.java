/*
 * Plugs the EvveNia messaging module into the app's component lifecycle. Before the application is
 * created, it stores the Application as the global context and registers an EvveNiaServiceImpl
 * with the ServiceLocator under EvveNiaService. Each later lifecycle callback is handed to
 * ComponentDispatcher together with this component.
 */
package com.obronix.common.evvenia;

import android.app.Application;
import android.content.Context;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.evvenia.api.EvveNiaService;

import app.component.core.lifecycle.AppComponent;
import app.component.core.lifecycle.ComponentDispatcher;
import app.kit.base.service.ServiceLocator;
import evvenia.EvveNiaServiceHolder;
import branofen.connection.EvveNiaServiceImpl;

public class EvveNiaComponent implements AppComponent {

    @Override
    public short getPriority() {
        return 1400;
    }

    @Override
    public void beforeAppCreate(Application application) {
        // The global context is set first, so it is already in place when the implementation is
        // constructed on the next line and registered.
        NvwaGlobalContext.setAppContext(application);
        EvveNiaServiceImpl evveNiaServiceImpl = new EvveNiaServiceImpl();
        // The implementation is registered wrapped in a holder, and the first lookup of
        // EvveNiaService takes the EvveNiaServiceImpl from it.
        ServiceLocator.getInstance().registerService(EvveNiaService.class, new EvveNiaServiceHolder(evveNiaServiceImpl));
    }

    @Override
    public void onAppLowMemory() {
        // The remaining callbacks do no work of their own here: each passes this component, plus
        // the Application or Context where the callback has one, to ComponentDispatcher.
        ComponentDispatcher.dispatchLowMemory(this);
    }

    @Override
    public void onAppTrimMemory() {
        ComponentDispatcher.dispatchTrimMemory(this);
    }

    @Override
    public void afterAppCreate(Application application) {
        ComponentDispatcher.dispatchAfterAppCreate(this, application);
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        ComponentDispatcher.dispatchAttachBaseContext(this, baseContext);
    }


    @Override
    public void onAppTerminate(){
        ComponentDispatcher.dispatchTerminate(this);
    }

    /**
     * Upcast helper: EvveNiaServiceImpl must implement EvveNiaService for this to compile.
     */
    public static EvveNiaService asEvveNiaService(EvveNiaServiceImpl module) {
        return module;
    }
}
