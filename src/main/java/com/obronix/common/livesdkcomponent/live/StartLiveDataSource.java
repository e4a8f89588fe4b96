/*
 * Wraps the start-live request as an Observable of the HTTP response carrying a
 * StartLiveResultEntity. Each call builds a new StreamLiveDefaultNetworkImpl, so no state is kept
 * between calls.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.DataSource;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.network.api.NvwaHttpResponse;

import rx.Observable;

public class StartLiveDataSource implements DataSource {


    public StartLiveDataSource() {

    }


    public Observable<NvwaHttpResponse<StartLiveResultEntity>> startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam param) {

        return new StreamLiveDefaultNetworkImpl().startLive(param);
    }

}
