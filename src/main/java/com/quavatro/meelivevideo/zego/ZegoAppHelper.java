package com.quavatro.meelivevideo.zego;

/**
 * Source of the Zego sign key for an app id.
 */
public class ZegoAppHelper {
    /**
     * Zego issues the sign key with the app id, and this project holds none: there is no key
     * (null), and the SDK refuses to init without one.
     */
    public static byte[] requestSignKey(long appId) {
        // Every app id gets null; appId is not read.
        return null;
    }
}
