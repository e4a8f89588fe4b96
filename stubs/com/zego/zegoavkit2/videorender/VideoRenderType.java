// Stand-in for the Zego avkit2 SDK (jar+so, not on Maven Central): how rendered frames are handed out.
package com.zego.zegoavkit2.videorender;

public enum VideoRenderType {
    VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB
}
