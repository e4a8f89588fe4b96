// Stand-in for the Zego avkit2 SDK (jar+so, not on Maven Central): the pixel format of a rendered frame (no value is read).
package com.zego.zegoavkit2.enums;

public enum VideoPixelFormat {
}
