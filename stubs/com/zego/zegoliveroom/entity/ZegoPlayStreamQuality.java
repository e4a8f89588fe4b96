// Stand-in for the Zego LiveRoom SDK (jar+so, not on Maven Central): play quality report (rates in kbps, pktLostRate on a 0..255 scale).
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
    public double akbps, vkbps, vnetFps;
    public int quality, rtt, pktLostRate, peerToPeerDelay;
}
