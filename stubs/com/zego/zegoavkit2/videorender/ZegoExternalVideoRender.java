// Stand-in for the Zego avkit2 SDK (jar+so, not on Maven Central): external rendering settings; nothing renders here, so the callback is only kept.
package com.zego.zegoavkit2.videorender;

public final class ZegoExternalVideoRender {
    private static VideoRenderType renderType;
    private static IZegoVideoRenderCallback callback;

    private ZegoExternalVideoRender() {
    }

    public static synchronized void setVideoRenderType(VideoRenderType type) {
        renderType = type;
    }

    public static synchronized void setVideoRenderCallback(IZegoVideoRenderCallback cb) {
        callback = cb;
    }
}
