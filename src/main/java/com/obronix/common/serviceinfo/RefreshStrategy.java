/*
 * Decides when ServiceInfoManager refreshes: once right away and then every 10 minutes from app
 * start, plus one extra refresh after login and one after logout.
 */
package com.obronix.common.serviceinfo;

import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

public class RefreshStrategy {
    public final ServiceInfoManager serviceInfoManager;

    public RefreshStrategy(ServiceInfoManager serviceInfoManager) {
        this.serviceInfoManager = serviceInfoManager;
    }

    /**
     * An initial delay of 0 runs the first refresh at once on the computation scheduler, then one
     * every 10 minutes.
     */
    public void initOnAppStart(){
        //10分钟刷新一次
        RxExecutors.Computation.schedulePeriodically((Action0) serviceInfoManager::refresh, 0, 10, TimeUnit.MINUTES);
    }

    public void onLogin(){
        // 登录后刷新全部地址
        serviceInfoManager.refresh();
    }

    public void onLogout(){
        // 退出后刷新全部地址
        // 目前没有清空动作
        serviceInfoManager.refresh();
    }
}
