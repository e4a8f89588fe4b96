/*
 * Ties BaseDataListener to the raw LightUpMsgInBranoFenEntity type for light-up notice messages.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.LightUpMsgInBranoFenEntity;

public interface LightUpMsgListener extends BaseDataListener<LightUpMsgInBranoFenEntity> {
}
