/*
 * Stops the current live room using the live id and user id read from LiveCommonStorage. The
 * outcome goes through MessageRouter: a successful response with a result entity goes to intercept
 * as JSON, and anything else becomes an NvwaError for dispatch.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;

import app.sytato.router2.MessageRouter;

import java.lang.reflect.Type;

public class CloseLiveRepository<E extends BaseDataEntity> extends MessageRouter<E> {

    public CloseLiveNetworkDataSource dataSource;

    public CloseLiveRepository(CloseLiveNetworkDataSource dataSource, Type type) {
        super(type);
        this.dataSource = dataSource;
    }



    public <T extends BaseDataEntity> void stopLiveRoom(Class<T> claz) {
        String liveId = LiveCommonStorage.getLiveId();
        long uid = LiveCommonStorage.getUserId();
        // Thrown errors are reported with code -1 and the throwable's message. A response marked
        // successful but holding no result entity counts as a failure.
        dataSource.stopLive(liveId, uid, claz).subscribe(nvwaHttpResponse -> {
            if (nvwaHttpResponse.isSuccess() && nvwaHttpResponse.getResultEntity() != null) {
                intercept(nvwaHttpResponse.getResultEntity().toJson());
            } else {
                dispatch(new NvwaError(nvwaHttpResponse.getErrorCode(), nvwaHttpResponse.getErrorMessage()));
            }
        }, throwable -> dispatch(new NvwaError(-1, throwable.getMessage())));
    }

}
