package com.obronix.common.livesdkcomponent.listener;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;

/**
 * Declares the push stream listener type and a status body like the internal listener's.
 */
public class LivePushStreamEventListener implements SytaToPushStreamListener {

    /**
     * Status body, the same shape as the internal listener's PushStreamStatusParams.
     */
    class PushStreamStatusParams extends BaseDataEntity {
        public int status;

        public PushStreamStatusParams() {
        }
    }
}
