/*
 * Wraps the prepare-live request as an Observable of the HTTP response carrying a
 * PrepareLiveEntity. Each call creates a fresh StreamLiveDefaultNetworkImpl and passes the request
 * parameters straight through.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.DataSource;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.network.api.NvwaHttpResponse;

import rx.Observable;

public class PrepareLiveDataSource implements DataSource {


    public PrepareLiveDataSource() {

    }


    public Observable<NvwaHttpResponse<PrepareLiveEntity>> prepare(StreamLiveDefaultNetworkImpl.PrepareReqParam param) {

        return new StreamLiveDefaultNetworkImpl().prepare(param);
    }

}
