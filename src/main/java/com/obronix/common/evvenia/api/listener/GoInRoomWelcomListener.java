/*
 * Ties BaseDataListener to the raw JoinRoomWelcomInBranoFenEntity type for room welcome messages.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.JoinRoomWelcomInBranoFenEntity;

public interface GoInRoomWelcomListener extends BaseDataListener<JoinRoomWelcomInBranoFenEntity> {
}
