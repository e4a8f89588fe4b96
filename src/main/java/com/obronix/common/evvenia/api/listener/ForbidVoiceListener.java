/*
 * Ties BaseDataListener to the raw ForbidVoiceInPubChtEntity type for mute notice messages.
 */
package com.obronix.common.evvenia.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.evvenia.api.entity.ForbidVoiceInPubChtEntity;

public interface ForbidVoiceListener extends BaseDataListener<ForbidVoiceInPubChtEntity> {

}
