// Stand-in for the Zego avkit2 SDK (jar+so, not on Maven Central): the stream mixer; keeps the last mix request, mixes nothing.
package com.zego.zegoavkit2.mixstream;

public class ZegoStreamMixer {
    public ZegoCompleteMixStreamInfo lastMix;
    public int lastSeq;

    public boolean mixStream(ZegoCompleteMixStreamInfo info, int seq) {
        if (info == null) {
            return false;
        }
        lastMix = info;
        lastSeq = seq;
        return true;
    }
}
