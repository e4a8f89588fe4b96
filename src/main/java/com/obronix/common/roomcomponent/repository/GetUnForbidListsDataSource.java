/*
 * Fetches a room's forbidden-user list over HTTP and returns it as an Observable. The nested
 * params class carries the room id. Its RequestConfig annotation names the URL builder and the key
 * used to resolve the endpoint. Responses are wrapped in RspNvwaDefault, typed with the entity
 * class given at construction.
 */
package com.obronix.common.roomcomponent.repository;

import com.obronix.common.baselibcomponent.base.DataSource;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaExtraParamEntity;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;

import app.request.HttpRequest;

import rx.Observable;

public class GetUnForbidListsDataSource<T extends ForbidUserLists> implements DataSource {

    /**
     * Class token handed to RspNvwaDefault so the generic response can be deserialized into T.
     */
    public Class<T> entityClass;

    public GetUnForbidListsDataSource(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public Observable<RspNvwaDefault<T>> getUnForbidLists(GetForbidUserListsParams params) {
        return HttpWorkerWrapper.get(params,
                new RspNvwaDefault<T>(entityClass),
                null, (byte) 0);
    }

    /**
     * The annotation ties this request to NvwaURLBuilder and the list endpoint key, so changing
     * the key changes which endpoint is called.
     */
    @HttpRequest.RequestConfig(builder = NvwaURLBuilder.class,
            urlKey = "IM_CENTER_ROOM_FORBID_LIST_GET_V2")
    public static class GetForbidUserListsParams<E> extends NvwaExtraParamEntity<E> {
        public String room_id;
        public GetForbidUserListsParams(String roomId) {
            room_id = roomId;
        }

    }
}
