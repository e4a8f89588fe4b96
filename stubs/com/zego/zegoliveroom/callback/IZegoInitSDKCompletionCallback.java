// Stand-in for the Zego LiveRoom SDK (jar+so, not on Maven Central): answers initSDK; 0 is success.
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
