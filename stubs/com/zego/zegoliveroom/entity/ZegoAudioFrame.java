// Stand-in for the Zego LiveRoom SDK (jar+so, not on Maven Central): one PCM frame given to the audio pre-processing hook.
package com.zego.zegoliveroom.entity;

import java.nio.ByteBuffer;

public class ZegoAudioFrame {
    public int frameType, samples, bytesPerSample, channels, sampleRate, configLen, bufLen;
    public double timeStamp;
    public ByteBuffer buffer;
}
