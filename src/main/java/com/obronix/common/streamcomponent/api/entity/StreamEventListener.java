/*
 * Event receiver: FetchStreamFrameView calls it for the first frame, the video size and buffering,
 * and push views register it with PushStreamManager.
 */
package com.obronix.common.streamcomponent.api.entity;

public interface StreamEventListener {
    void onBehaviorStatusChange(int behavior);
    void onKeepAlive();
    void onFirstVideoFrame();
    void onStreamContinue();
    void onStreamBuffering();
    void onGetVideoWH(int w, int h);
    void onWifiQulityBad();
    void onOpenCameraFail();
}
