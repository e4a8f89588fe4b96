/*
 * Narrows the generic BaseDataListener callback to payloads of type KickOutResultEntity or a
 * subclass of it.
 */
package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.KickOutResultEntity;

public interface KickOutResultListener<T extends KickOutResultEntity> extends BaseDataListener<T> {
}
