/*
 * Room connection callback that receives either an NvwaError or parsed data with an isNew flag.
 */
package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.http.NvwaError;

public interface BaseRoomConnListener<T> {
    void onError(NvwaError error);

    void onNewData(boolean isNew, T data);
}
