package com.obronix.common.core.framework;

import android.app.Application;
import android.content.Context;

import app.component.core.lifecycle.AppComponent;
import app.component.core.lifecycle.ComponentDispatcher;

/**
 * Base of the SDK components: subclasses register their services in beforeAppCreate and set their
 * priority; the other creation hooks only pass on to the dispatcher.
 */
public abstract class NvwaSdkComponent implements AppComponent {

    @Override
    public void beforeAppCreate(Application app) {
    }

    @Override
    public void afterAppCreate(Application app) {
        // Forwarded so the dispatcher can run its own after-create step for this component.
        ComponentDispatcher.dispatchAfterAppCreate(this, app);
    }

    @Override
    public void attachBaseContext(Context base) {
        ComponentDispatcher.dispatchAttachBaseContext(this, base);
    }
}
