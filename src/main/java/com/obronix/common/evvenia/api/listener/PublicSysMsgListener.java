/*
 * Ties BaseDataListener to the raw SysMsgInBranoFenEntity type for public system text messages.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.SysMsgInBranoFenEntity;

public interface PublicSysMsgListener extends BaseDataListener<SysMsgInBranoFenEntity> {
}
