package com.obronix.common.livesdkcomponent;

import android.app.Application;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.core.framework.NvwaSdkComponent;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;

import app.kit.base.service.ServiceLocator;
import app.live.room.LiveSdkImpl;

/**
 * 直播sdk模块
 */
public class LiveSdkComponent extends NvwaSdkComponent {

    @Override
    public void beforeAppCreate(Application app) {
        super.beforeAppCreate(app);
        NvwaGlobalContext.setAppContext(app);
        // The locator takes the lambda's LiveSdkImpl once and hands that one out from then on.
        ServiceLocator.getInstance().register(LiveSdkService.class, () -> new LiveSdkImpl());
    }

    @Override
    public short getPriority() {
        // Order among components depends on this value compared with others.
        return 1200;
    }
}
