// Stand-in for the Zego avkit2 SDK (jar+so, not on Maven Central): registers the external filter factory per channel; no camera frames run through it here.
package com.zego.zegoavkit2.videofilter;

import java.util.HashMap;
import java.util.Map;

public final class ZegoExternalVideoFilter {
    private static final Map<Integer, ZegoVideoFilterFactory> FACTORIES = new HashMap<>();

    private ZegoExternalVideoFilter() {
    }

    public static synchronized void setVideoFilterFactory(ZegoVideoFilterFactory factory, int channel) {
        FACTORIES.put(channel, factory);
    }
}
