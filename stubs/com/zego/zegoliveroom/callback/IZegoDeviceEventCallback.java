// Stand-in for the Zego LiveRoom SDK (jar+so, not on Maven Central): capture device errors.
package com.zego.zegoliveroom.callback;

public interface IZegoDeviceEventCallback {
    void onDeviceError(String deviceName, int reason);
}
