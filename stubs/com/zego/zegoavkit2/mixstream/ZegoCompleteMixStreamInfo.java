// Stand-in for the Zego avkit2 SDK (jar+so, not on Maven Central): a stream mix, its input stream ids and output.
package com.zego.zegoavkit2.mixstream;

public class ZegoCompleteMixStreamInfo {
    public int outputFps, outputWidth, outputHeight, outputBitrate;
    public boolean outputIsUrl;
    public String outputStreamId;
    public String[] inputStreamList;
}
