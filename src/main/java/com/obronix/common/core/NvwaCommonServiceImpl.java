package com.obronix.common.core;

import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.core.api.NvwaCommonService;

import app.component.core.lifecycle.ComponentDispatcher;
import app.log.AppLog;

public class NvwaCommonServiceImpl implements NvwaCommonService {

    @Override
    public void onLogin(long uid, String session) {
        AppLog.info("NvwaCommonService", "onLogin uid={}", uid);
        LiveCommonStorage.setUserId(uid);
        ComponentDispatcher.dispatchEvent("afterLogin", uid, session);
    }

    @Override
    public void logout() {
        AppLog.info("NvwaCommonService", "logout");
        LiveCommonStorage.setUserId(0);
        ComponentDispatcher.dispatchEvent("afterLogout");
    }
}
