/*
 * Carries a login or logout into three places in turn: the stored user id, the device identity's
 * uid/session pair and the component event dispatcher.
 */
package com.obronix.common.core;

import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.core.api.NvwaCommonService;

import app.component.core.lifecycle.ComponentDispatcher;
import app.log.AppLog;
import device.identity.DeviceIdentity;

public class NvwaCommonServiceImpl implements NvwaCommonService {

    @Override
    public void onLogin(long uid, String session) {
        AppLog.info("NvwaCommonService", "onLogin uid={}", uid);
        LiveCommonStorage.setUserId(uid);
        DeviceIdentity.getInstance().createInfo().setUidSid(String.valueOf(uid), session).apply();
        // Dispatched last, so components handling afterLogin already find the stored user id;
        // handlers read the uid and then the session from args in this order.
        ComponentDispatcher.dispatchEvent("afterLogin", uid, session);
    }

    @Override
    public void logout() {
        AppLog.info("NvwaCommonService", "logout");
        // Zero is also the value before any login.
        LiveCommonStorage.setUserId(0);
        DeviceIdentity.getInstance().createInfo().setUidSid(null, null).apply();
        ComponentDispatcher.dispatchEvent("afterLogout");
    }
}
