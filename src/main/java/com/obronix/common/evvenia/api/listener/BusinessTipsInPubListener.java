/*
 * Ties BaseDataListener to the raw BusinessTipsInPubMessageEntity type for business tip messages.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.BusinessTipsInPubMessageEntity;

public interface BusinessTipsInPubListener extends BaseDataListener<BusinessTipsInPubMessageEntity> {
}
