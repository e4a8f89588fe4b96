package com.quavatro.meelivevideo;

import android.content.Context;
import android.media.AudioManager;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

/**
 * Whether a wired or Bluetooth headset is connected.
 */
public class HeadsetDetector {
    /** 1 when a headset is plugged, else 0. */
    public static int isHeadSetPlug() {
        Context context = SDKToolkit.getApplicationContext();
        // Without an application context, the answer is no headset.
        if (context == null) {
            return 0;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Bluetooth A2DP or SCO routing also counts as a headset.
        return am != null && (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn() || am.isBluetoothScoOn()) ? 1 : 0;
    }
}
