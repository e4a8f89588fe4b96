/*
 * Narrows the generic BaseDataListener callback to forbid-talk results of type
 * ForbidTalkResultEntity or a subclass of it.
 */
package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkResultEntity;

public interface ForbidTalkResultListener<T extends ForbidTalkResultEntity> extends BaseDataListener<T> {
}
