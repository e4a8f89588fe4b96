/*
 * Ties BaseDataListener to the raw JRSysInBranoFenEntity type for room invitation system messages.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.JRSysInBranoFenEntity;

public interface JRSysListener extends BaseDataListener<JRSysInBranoFenEntity> {
}
