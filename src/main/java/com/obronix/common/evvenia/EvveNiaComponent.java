package com.obronix.common.evvenia;

import android.app.Application;
import android.content.Context;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.evvenia.api.EvveNiaService;

import sdk.kit.component.lifecycle.AppComponent;
import sdk.kit.component.lifecycle.ComponentDefaults;
import app.kit.base.service.ServiceLocator;
import evvenia.EvveNiaServiceHolder;
import branofen.connection.EvveNiaServiceImpl;

public class EvveNiaComponent implements AppComponent {

    @Override
    public short getPriority() {
        // Priority 1400 places this component relative to other AppComponents in lifecycle order.
        return 1400;
    }

    @Override
    public void beforeAppCreate(Application application) {
        // The global context is set before the service is built, since the implementation may read
        // it during construction.
        NvwaGlobalContext.setAppContext(application);
        EvveNiaServiceImpl evveNiaServiceImpl = new EvveNiaServiceImpl();
        // The implementation is registered wrapped in a holder, and the first lookup of
        // EvveNiaService takes the EvveNiaServiceImpl from it.
        ServiceLocator.getInstance().registerService(EvveNiaService.class, new EvveNiaServiceHolder(evveNiaServiceImpl));
    }

    @Override
    public void onAppLowMemory() {
        ComponentDefaults.onAppLowMemory(this);
    }

    @Override
    public void onAppTrimMemory() {
        ComponentDefaults.onAppTrimMemory(this);
    }

    @Override
    public void afterAppCreate(Application application) {
        ComponentDefaults.onAppEvent(this, application);
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        ComponentDefaults.onAppEvent(this, baseContext);
    }


    @Override
    public void onAppTerminate(){
        ComponentDefaults.onAppTerminate(this);
    }

    /**
     * Upcast helper: EvveNiaServiceImpl must implement EvveNiaService for this to compile.
     */
    public static EvveNiaService asEvveNiaService(EvveNiaServiceImpl module) {
        return module;
    }
}
