/*
 * Ties BaseDataListener to the raw HisBranoFenMessageEntity type for batches of past public chat.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.HisBranoFenMessageEntity;

public interface HisEvveNiaListener extends BaseDataListener<HisBranoFenMessageEntity> {
}
