// Stand-in for the Zego LiveRoom SDK (jar+so, not on Maven Central): audio pre-processing hook over captured PCM frames.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoAudioFrame;

public interface IZegoAudioPrepCallback2 {
    ZegoAudioFrame onAudioPrep(ZegoAudioFrame frame);
}
