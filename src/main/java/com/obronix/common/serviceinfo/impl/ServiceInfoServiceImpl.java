/*
 * Forwards URL lookups to the ServiceInfoManager singleton and reads the app key from
 * ServiceInfoStorage, which needs NvwaGlobalContext to be set.
 */
package com.obronix.common.serviceinfo.impl;

import com.obronix.common.serviceinfo.ServiceInfoManager;
import com.obronix.common.serviceinfo.ServiceInfoStorage;
import com.obronix.common.serviceinfo.api.ServiceInfoService;

public class ServiceInfoServiceImpl implements ServiceInfoService {
    @Override
    public String getUrl(String key) {
        return ServiceInfoManager.getInstance().getUrl(key);
    }

    @Override
    public String getAppkey() {
        return ServiceInfoStorage.getAppKey();
    }
}
