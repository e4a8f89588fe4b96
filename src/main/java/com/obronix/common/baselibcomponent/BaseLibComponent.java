package com.obronix.common.baselibcomponent;

import android.app.Application;
import android.content.Context;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;

import app.module.core.lifecycle.ModuleComponent;
import app.module.core.lifecycle.ModuleLifecycleDispatcher;
import app.platform.base.util.init.AppContextInitializer;

/**
 * Module hook that gives the shared libraries their application context before anything else uses
 * it.
 */
public class BaseLibComponent implements ModuleComponent {
    @Override
    public short getPriority() {
        // Priority value used to order this module among the others.
        return 1800;
    }

    @Override
    public void beforeAppCreate(Application app) {
        // Sets the context in both holders so code reading either gets the same application.
        AppContextInitializer.setApplication(app);
        AppContextInitializer.setContext((Context) app);
        NvwaGlobalContext.setAppContext(app);
    }

    @Override
    public void afterAppCreate(Application app) {
        // Each hook passes this module on to the dispatcher so it reaches the modules that listen
        // for it.
        ModuleLifecycleDispatcher.notifyAfterAppCreate(this, app);
    }

    @Override
    public void attachBaseContext(Context context) {}

    @Override
    public void onModuleLoad() {
        ModuleLifecycleDispatcher.notifyModuleLoad(this);
    }

    @Override
    public void onModuleUnload() {
        ModuleLifecycleDispatcher.notifyModuleUnload(this);
    }

    @Override
    public void onModuleExit() {
        ModuleLifecycleDispatcher.notifyModuleExit(this);
    }
}
