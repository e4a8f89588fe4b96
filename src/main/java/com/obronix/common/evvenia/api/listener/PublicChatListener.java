/*
 * Ties BaseDataListener to the raw PublicMessageEntity type for public chat messages.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.PublicMessageEntity;

public interface PublicChatListener extends BaseDataListener<PublicMessageEntity> {
}
