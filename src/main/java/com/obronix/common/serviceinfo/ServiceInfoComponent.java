/*
 * Ties service info to the app lifecycle. Before app creation it registers the ServiceInfoService
 * implementation, stores the application context and builds the RefreshStrategy. After creation it
 * starts periodic refreshing. Login and logout events trigger extra refreshes. afterAppCreate and
 * onEvent both use refreshStrategy, so beforeAppCreate must run first.
 */
package com.obronix.common.serviceinfo;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import android.app.Application;
import android.content.Context;

import com.obronix.common.serviceinfo.api.ServiceInfoService;
import com.obronix.common.serviceinfo.impl.ServiceInfoServiceImpl;

import app.component.core.lifecycle.AppComponent;
import app.component.core.lifecycle.ComponentDispatcher;
import app.component.ComponentHolder;
import app.kit.base.service.ServiceLocator;

public class ServiceInfoComponent implements AppComponent {

    public RefreshStrategy refreshStrategy;

    @Override
    public void beforeAppCreate(Application app) {
        // A single instance is created here, and the registered holder always hands back that
        // same object.
        ServiceInfoServiceImpl service = new ServiceInfoServiceImpl();
        ServiceLocator.getInstance()
                .register(ServiceInfoService.class, new ComponentHolder<ServiceInfoService>() {

                    @Override
                    public ServiceInfoService getImpl() {
                        return service;
                    }
                });

        // Must be set before any refresh runs, because asset reading in ServiceInfoManager and
        // request execution in WebService both fetch this context.
        NvwaGlobalContext.setAppContext(app);
        refreshStrategy = new RefreshStrategy(ServiceInfoManager.getInstance());
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void afterAppCreate(Application app) {
        // Relies on refreshStrategy from beforeAppCreate; if called earlier it throws a
        // NullPointerException.
        refreshStrategy.initOnAppStart();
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
    public void onResume() {
        ComponentDispatcher.dispatchResume(this);
    }

    /**
     * Event names other than the two below are ignored; a null event throws a NullPointerException
     * from the String switch.
     */
    public void onEvent(String event, Object... args) {

        switch (event) {
            case "afterLogin":
                refreshStrategy.onLogin();
                break;
            case "afterLogout":
                refreshStrategy.onLogout();
                break;
        }
    }

    @Override
    public short getPriority() {
        return 1900;
    }
}
