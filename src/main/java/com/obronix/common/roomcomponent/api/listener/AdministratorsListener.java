/*
 * Narrows the generic BaseDataListener callback to payloads of type AdministratorLists or a
 * subclass of it.
 */
package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.AdministratorLists;

public interface AdministratorsListener<T extends AdministratorLists> extends BaseDataListener<T> {
}
