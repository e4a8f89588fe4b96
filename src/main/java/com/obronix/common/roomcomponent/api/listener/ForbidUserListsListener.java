/*
 * Narrows the generic BaseDataListener callback to payloads of type ForbidUserLists or a subclass
 * of it.
 */
package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;

public interface ForbidUserListsListener<T extends ForbidUserLists> extends BaseDataListener<T> {
}
