/*
 * Narrows the generic BaseDataListener callback to room data of type LiveRoomEntity or a subclass
 * of it.
 */
package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;

public interface GetAllRoomInfoListener<T extends LiveRoomEntity> extends BaseDataListener<T> {
}
