/*
 * Ties BaseDataListener to the raw GiftMessageEntity type for gift messages.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.GiftMessageEntity;

public interface GiftMsgListener extends BaseDataListener<GiftMessageEntity> {
}
