/*
 * Reacts to push-stream events in four ways. It forwards behaviour status changes to the room
 * connection as a "c.asr" message, drives the heartbeat on each keep-alive callback, updates the
 * heartbeat slot on slot changes, and detaches itself when the camera fails to open. The heartbeat
 * repository must be set through the setter first; until then, keep-alive and slot events are
 * dropped by the null checks.
 */
package com.obronix.common.livesdkcomponent.listener;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.livesdkcomponent.live.HeartBeatRepository;
import com.obronix.common.roomcomponent.api.RoomService;

import app.stream.event.StreamEventListenerHelper;
import app.kit.base.service.ServiceLocator;

public class InternalLivePushStreamEventListener implements SytaToPushStreamListener {
    public InternalLivePushStreamEventListener() {
    }

    public void setHeartBeatRepository(HeartBeatRepository heartBeatRepository) {
        this.heartBeatRepository = heartBeatRepository;
    }

    public HeartBeatRepository heartBeatRepository;

    @Override
    public void onOpenCameraFail() {
        // On camera failure it detaches from StreamEventListenerHelper, after which keep-alive
        // callbacks no longer reach the heartbeat through this object.
        StreamEventListenerHelper.detachListener(this);
    }

    @Override
    public void onGetVideoWH(int width, int height) {

    }

    @Override
    public void onFirstVideoFrame() {

    }

    @Override
    public void onWifiQulityBad() {

    }

    @Override
    public void onBehaviorStatusChange(int status) {
        PushStreamStatusParams pushStreamStatusParams = new PushStreamStatusParams();
        pushStreamStatusParams.status = status;
        // The message is sent with a null callback, so success or failure is not reported back
        // here.
        ServiceLocator.getInstance().getService(RoomService.class).sendConnectionMessage("c.asr", pushStreamStatusParams, null);
    }

    @Override
    public void onStreamContinue() {

    }

    @Override
    public void onStreamBuffering() {

    }

    @Override
    public void onKeepAlive() {
        if (heartBeatRepository != null) {
            // Each keep-alive counts toward the heartbeat throttle, and only every fifth call
            // actually sends a message.
            heartBeatRepository.heartBeat();
        }
    }

    @Override
    public void onPushSlotChange(int pushSlot) {
        if (heartBeatRepository != null) {
            heartBeatRepository.setSlot(pushSlot);
        }
    }

    class PushStreamStatusParams extends BaseDataEntity {
        public int status;

        public PushStreamStatusParams() {
        }
    }

}
