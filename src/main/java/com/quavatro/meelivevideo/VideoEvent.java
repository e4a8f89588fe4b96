package com.quavatro.meelivevideo;

/**
 * Event codes the push engine, the player and the Zego wrapper report to their listeners.
 */
public class VideoEvent {
    public static final int DISCONNECT = 3;
    public static final int STREAM_BUFFERING = 5;
    public static final int STREAM_CONTINUE = 6;
    public static final int PUBLISH_FAILED = 9;
    public static final int CAMERA_OPEN_FAILED = 14;
    public static final int DEVICE_ERROR = 15;
    public static final int PUBLISH_STOPPED = 19;
    public static final int PLAY_FAILED = 110;
    public static final int VIDEO_FIRST_RENDERING = 602;
    public static final int PLAYER_AUDIO_LINK_OPEN = 604;
    public static final int PUBLISH_HEARTBEAT = 4096;

    /**
     * Receives the code as a plain int; nothing here limits it to the constants above.
     */
    public interface EventListener {
        void onVideoEvent(int event);
    }
}
