package com.quavatro.meelivevideo.device_adapt;

/**
 * Runtime switches of the device adaptation; the hardware encoder is on unless switched off.
 */
public class AdaptFeature {
    private static AdaptFeature sInstance;
    /**
     * Starts true, and any caller may switch it off directly.
     */
    public boolean mHardware_encoder_enable = true;

    public static synchronized AdaptFeature getInstance() {
        if (sInstance == null) {
            sInstance = new AdaptFeature();
        }
        return sInstance;
    }
}
