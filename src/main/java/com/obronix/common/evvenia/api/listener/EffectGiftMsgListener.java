/*
 * Ties BaseDataListener to EffectGiftMsgEntity, carrying sender, recipient and gift details.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.EffectGiftMsgEntity;

public interface EffectGiftMsgListener extends BaseDataListener<EffectGiftMsgEntity> {
}
