/*
 * Java side of a native audio effect processor. Three public methods forward to private native
 * methods: process, setAudioEffectConfigParams and SetAudioEffectVolume. The other native methods,
 * covering release, parameters, voice activity detection and buffer clearing, are public and
 * called directly. sampleFmtToBytes is pure Java and gives the byte width of one sample for a
 * format code.
 */
package com.quavatro.meelivevideo.zego;

import java.nio.ByteBuffer;

public class AudioEffect {
    public static final String TAG = "AudioEffect";

    /**
     * Interleaved sample formats take codes 0 to 4.
     */
    public static final int SAMPLE_FMT_U8  = 0;
    public static final int SAMPLE_FMT_S16 = 1;
    public static final int SAMPLE_FMT_S32 = 2;
    public static final int SAMPLE_FMT_FLT = 3;
    public static final int SAMPLE_FMT_DBL = 4;

    /**
     * Planar counterparts take codes 5 to 9, in the same order as the interleaved codes, and have
     * the same sample widths.
     */
    public static final int SAMPLE_FMT_U8P  = 5;
    public static final int SAMPLE_FMT_S16P = 6;
    public static final int SAMPLE_FMT_S32P = 7;
    public static final int SAMPLE_FMT_FLTP = 8;
    public static final int SAMPLE_FMT_DBLP = 9;


    private native void processEffect(ByteBuffer byteBuffer);

    public native void releaseEffect();

    public native void setAudioParam(int param, int value);

    private native void setAudioEffectParams(String fileName);

    private native void SetAudioVolume(int value);

    public native void enableVAD(boolean enable);

    public native int getVADResult();

    public native void clearNativeBuffer(ByteBuffer byteBuffer, int size);

    public void process(ByteBuffer byteBuffer) {
        processEffect(byteBuffer);
    }

    public void setAudioEffectConfigParams(String fileName) {
        setAudioEffectParams(fileName);
    }

    public void SetAudioEffectVolume(int value) {
        SetAudioVolume(value);
    }

    /**
     * Paired interleaved and planar formats return the same width: SAMPLE_FMT_FLTP (8) gives 4,
     * and SAMPLE_FMT_DBL (4) gives 8. Any code outside 0 to 9, including a negative one, matches
     * no case and returns the default of 2.
     */
    public static int sampleFmtToBytes(int sampleFmt) {
        int sampleBytes = 2;
        switch (sampleFmt){
            case SAMPLE_FMT_U8:
            case SAMPLE_FMT_U8P:
                sampleBytes = 1;
                break;
            case SAMPLE_FMT_S16:
            case SAMPLE_FMT_S16P:
                sampleBytes = 2;
                break;
            case SAMPLE_FMT_S32:
            case SAMPLE_FMT_FLT:
            case SAMPLE_FMT_S32P:
            case SAMPLE_FMT_FLTP:
                sampleBytes = 4;
                break;
            case SAMPLE_FMT_DBL:
            case SAMPLE_FMT_DBLP:
                sampleBytes = 8;
                break;

        }
        return sampleBytes;
    }

}
