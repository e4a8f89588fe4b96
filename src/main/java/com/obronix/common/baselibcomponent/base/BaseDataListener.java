package com.obronix.common.baselibcomponent.base;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * Receives a repository's results through CallbackDispatcher: data or an NvwaError.
 */
public interface BaseDataListener<T> {
    void onNewData(T data);

    void onError(NvwaError error);

    /**
     * Only some listeners care about this, so it does nothing unless overridden.
     */
    default void onNetworkBypass(BaseDataEntity entity) {
    }
}
