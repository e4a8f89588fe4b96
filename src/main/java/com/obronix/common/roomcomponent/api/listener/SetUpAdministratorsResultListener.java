/*
 * Narrows the generic BaseDataListener callback to administrator setup results of type
 * SetUpAdministratorsResultEntity or a subclass of it.
 */
package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsResultEntity;

public interface SetUpAdministratorsResultListener<T extends SetUpAdministratorsResultEntity> extends BaseDataListener<T> {
}
