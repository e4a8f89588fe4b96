/*
 * Implements each push-stream callback with an empty body, so a subclass overrides only the events
 * it needs. No event has any effect here.
 */
package com.obronix.common.livesdkcomponent.listener;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;

public class LivePushStreamEventListener implements SytaToPushStreamListener {
    @Override public void onBehaviorStatusChange(int behavior) { }
    @Override public void onKeepAlive() { }
    @Override public void onFirstVideoFrame() { }
    @Override public void onStreamContinue() { }
    @Override public void onStreamBuffering() { }
    @Override public void onGetVideoWH(int w, int h) { }
    @Override public void onWifiQulityBad() { }
    @Override public void onOpenCameraFail() { }
    @Override public void onPushSlotChange(int pushSlot) { }

    class PushStreamStatusParams extends BaseDataEntity {
        /**
         * Holds a status integer as a data entity, shaped like the params class in
         * InternalLivePushStreamEventListener.
         */
        public int status;

        public PushStreamStatusParams() {
        }
    }
}
