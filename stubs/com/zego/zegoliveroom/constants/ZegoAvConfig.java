// Stand-in for the Zego LiveRoom SDK (jar+so, not on Maven Central): the video encode settings.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    public final int level;
    public int bitrate, fps, captureWidth, captureHeight, encodeWidth, encodeHeight;

    public ZegoAvConfig(int level) {
        this.level = level;
    }

    public void setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setVideoFPS(int fps) {
        this.fps = fps;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }
}
