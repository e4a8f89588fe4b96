// Stand-in for the Zego LiveRoom SDK (jar+so, not on Maven Central): stream interruption/continue events, keyed by "StreamID" in info.
package com.zego.zegoliveroom.callback;

import java.util.HashMap;

public interface IZegoLiveEventCallback {
    void onLiveEvent(int event, HashMap<String, String> info);
}
