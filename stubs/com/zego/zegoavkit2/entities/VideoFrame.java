// Stand-in for the Zego avkit2 SDK (jar+so, not on Maven Central): one rendered frame (RGB planes).
package com.zego.zegoavkit2.entities;

import java.nio.ByteBuffer;

public class VideoFrame {
    public ByteBuffer[] byteBuffers;
    public int width, height;
}
