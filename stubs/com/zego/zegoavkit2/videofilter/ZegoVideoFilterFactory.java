// Stand-in for the Zego avkit2 SDK (jar+so, not on Maven Central): makes the external video filter.
package com.zego.zegoavkit2.videofilter;

public abstract class ZegoVideoFilterFactory {
    public abstract ZegoVideoFilter create();

    public abstract void destroy(ZegoVideoFilter filter);
}
