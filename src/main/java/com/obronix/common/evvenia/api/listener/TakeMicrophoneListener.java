/*
 * Ties BaseDataListener to the raw TakeMicroInBranoFenEntity type for take-mic notice messages.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.TakeMicroInBranoFenEntity;

public interface TakeMicrophoneListener extends BaseDataListener<TakeMicroInBranoFenEntity> {
}
