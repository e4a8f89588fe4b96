/*
 * Turns a stop-live request into an Observable of the HTTP response, typed by the class the caller
 * passes. Each call builds a fresh StreamLiveDefaultNetworkImpl, so nothing is kept between calls.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.base.DataSource;
import com.obronix.common.network.api.NvwaHttpResponse;

import rx.Observable;

public class CloseLiveNetworkDataSource implements DataSource {


    public <T extends BaseDataEntity> Observable<NvwaHttpResponse<T>> stopLive(String liveId, long uid, Class<T> claz) {

        return new StreamLiveDefaultNetworkImpl().closeLive(liveId, uid, claz);
    }

}
