/*
 * Hooks a library module into the app component lifecycle. Before the Application is created it
 * stores the Application in two global context holders, AppContextHolder and NvwaGlobalContext.
 * The after-create, module load, unload and exit hooks pass this instance to the matching
 * ComponentDispatcher method. attachBaseContext does nothing.
 */
package com.obronix.common.baselibcomponent;

import android.app.Application;
import android.content.Context;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;

import app.component.core.lifecycle.AppComponent;
import app.component.core.lifecycle.ComponentDispatcher;
import app.util2.AppContextHolder;

public class BaseLibComponent implements AppComponent {
    @Override
    public short getPriority() {
        // Fixed value, and the return type is short, so any replacement must stay within -32768 to
        // 32767.
        return 1800;
    }

    @Override
    public void beforeAppCreate(Application app) {
        // Both holders get the same Application before creation, so later startup code can read a
        // context from either one.
        AppContextHolder.setAppContext(app);
        NvwaGlobalContext.setAppContext(app);
    }

    @Override
    public void afterAppCreate(Application app) {
        // Passes this component as the source along with the Application.
        ComponentDispatcher.dispatchAfterAppCreate(this, app);
    }

    @Override
    public void attachBaseContext(Context context) {}

    @Override
    public void onModuleLoad() {
        ComponentDispatcher.dispatchModuleLoad(this);
    }

    @Override
    public void onModuleUnload() {
        ComponentDispatcher.dispatchModuleUnload(this);
    }

    @Override
    public void onModuleExit() {
        ComponentDispatcher.dispatchModuleExit(this);
    }
}
