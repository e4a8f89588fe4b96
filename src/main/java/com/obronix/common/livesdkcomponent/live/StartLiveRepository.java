/*
 * Starts a live room by filling the request's uid from LiveCommonStorage and sending it. The reply
 * goes through MessageRouter: the result's JSON is handed to intercept, or an NvwaError is
 * dispatched.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;

import app.sytato.router2.MessageRouter;

import java.lang.reflect.Type;

public class StartLiveRepository<E extends StartLiveResultEntity> extends MessageRouter<E> {

    public StartLiveDataSource dataSource;

    public StartLiveRepository(StartLiveDataSource dataSource, Type type) {
        super(type);
        this.dataSource = dataSource;
    }


    public void startLiveRoom(StreamLiveDefaultNetworkImpl.StartLiveReqParam reqParam) {
        Long userId = LiveCommonStorage.getUserId();
        // This overwrites the caller's uid, so any value set on reqParam beforehand is ignored.
        reqParam.uid = userId;
        dataSource.startLive(reqParam).subscribe(nvwaHttpResponse -> {
                // Success here means a result entity plus error code 0, rather than isSuccess as
                // in the other repositories. Thrown errors are dispatched with code -1.
                if (nvwaHttpResponse.getResultEntity() != null && nvwaHttpResponse.getErrorCode() == 0) {
                    intercept(nvwaHttpResponse.getResultEntity().toJson());
                } else {
                    dispatch(new NvwaError(nvwaHttpResponse.getErrorCode(), nvwaHttpResponse.getErrorMessage()));
                }
            }, throwable -> dispatch(new NvwaError(-1, throwable.getMessage())));
    }
}
