/*
 * Sends the prepare-live request. On a successful response with a result, it saves the returned
 * live id to LiveCommonStorage before handing the entity's JSON to intercept; failures and thrown
 * errors become NvwaError objects for dispatch, thrown ones with code -1.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;

import app.sytato.router2.MessageRouter;

import java.lang.reflect.Type;

public class PrepareLiveRepository<E extends PrepareLiveEntity> extends MessageRouter<E> {

    public PrepareLiveDataSource dataSource;

    public PrepareLiveRepository(PrepareLiveDataSource dataSource, Type type) {
        super(type);
        this.dataSource = dataSource;
    }

    public void prepareLiveRoom(StreamLiveDefaultNetworkImpl.PrepareReqParam reqParam) {
        dataSource.prepare(reqParam).subscribe(nvwaHttpResponse -> {
            if (nvwaHttpResponse.isSuccess() && nvwaHttpResponse.getResultEntity() != null) {
                // Storing the id before intercept means anything that reads LiveCommonStorage
                // afterwards, such as CloseLiveRepository.stopLiveRoom, sees the new live id.
                LiveCommonStorage.setLiveId(nvwaHttpResponse.getResultEntity().getLive_id());
                intercept(nvwaHttpResponse.getResultEntity().toJson());
            } else {
                dispatch(new NvwaError(nvwaHttpResponse.getErrorCode(), nvwaHttpResponse.getErrorMessage()));
            }
        }, throwable -> dispatch(new NvwaError(-1, throwable.getMessage())));
    }
}
