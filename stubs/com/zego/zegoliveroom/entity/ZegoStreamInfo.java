// Stand-in for the Zego LiveRoom SDK (jar+so, not on Maven Central): one stream of a room.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String streamID;
}
