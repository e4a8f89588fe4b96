// Stand-in for the Zego avkit2 SDK (jar+so, not on Maven Central): the output of a stream mix.
package com.zego.zegoavkit2.mixstream;

public class ZegoCompleteMixStreamInfo {
    public int outputFps, outputWidth, outputHeight, outputBitrate;
    public boolean outputIsUrl;
    public String outputStreamId;
}
