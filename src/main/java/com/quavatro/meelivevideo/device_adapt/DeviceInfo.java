/*
 * Returns the Android release string taken directly from Build.VERSION.
 */
package com.quavatro.meelivevideo.device_adapt;

import android.os.Build;

public class DeviceInfo {
    /** The Android release, e.g. "14". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
