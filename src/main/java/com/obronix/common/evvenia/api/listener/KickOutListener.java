/*
 * Ties BaseDataListener to the raw KickOutInBranoFenEntity type for kick-out notices.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.KickOutInBranoFenEntity;

public interface KickOutListener extends BaseDataListener<KickOutInBranoFenEntity> {
}
