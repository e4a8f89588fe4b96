/*
 * Ties BaseDataListener to the raw BarrageMessageEntity type for barrage messages.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.BarrageMessageEntity;

public interface BarrageMsgListener extends BaseDataListener<BarrageMessageEntity> {
}
