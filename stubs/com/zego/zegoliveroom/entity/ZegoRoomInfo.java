// Stand-in for the Zego LiveRoom SDK (jar+so, not on Maven Central): room info (no member is read).
package com.zego.zegoliveroom.entity;

public class ZegoRoomInfo {
}
