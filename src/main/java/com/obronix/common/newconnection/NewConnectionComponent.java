/*
 * Registers the long-connection service while the app is being created, then drives it from login
 * and logout events dispatched to this component.
 */
package com.obronix.common.newconnection;

import android.app.Application;

import com.obronix.common.core.framework.NvwaSdkComponent;
import com.obronix.common.newconnection.api.NewConnectionService;

import app.kit.base.service.ServiceLocator;
import newconnection.NewConnectionServiceHolder;
import newconnection.impl.NewConnectionServiceImpl;

/**
 * Registers NewConnectionService; on "afterLogin" (uid, session) it sets the long connection up
 * for the user and starts it, on "afterLogout" it stops it.
 */
public class NewConnectionComponent extends NvwaSdkComponent {
    private Application app;

    @Override
    public void beforeAppCreate(Application app) {
        // Kept because onEvent needs the Application to initialise the service after login, well
        // after this hook has returned.
        this.app = app;
        ServiceLocator.getInstance().register(NewConnectionService.class,
                new NewConnectionServiceHolder(this, new NewConnectionServiceImpl()));
    }

    @Override
    public void onEvent(String event, Object... args) {
        NewConnectionService service = ServiceLocator.getInstance().getService(NewConnectionService.class);
        switch (event) {
            case "afterLogin":
                // Args follow the login dispatch order: the uid boxed as a Long, then the session
                // String; any other types throw ClassCastException.
                long uid = (Long) args[0];
                service.init(uid, app, (String) args[1], null);
                service.start(uid);
                break;
            case "afterLogout":
                // Events other than these two fall through the switch and are ignored.
                service.stop();
                break;
        }
    }

    @Override
    public short getPriority() {
        return 1700;
    }
}
