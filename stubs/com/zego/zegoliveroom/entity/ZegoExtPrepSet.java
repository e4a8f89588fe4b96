// Stand-in for the Zego LiveRoom SDK (jar+so, not on Maven Central): the audio pre-processing format.
package com.zego.zegoliveroom.entity;

public class ZegoExtPrepSet {
    public boolean encode;
    public int sampleRate, channel, samples;
}
