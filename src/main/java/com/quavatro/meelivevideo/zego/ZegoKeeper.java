package com.quavatro.meelivevideo.zego;

/**
 * The app's entry to the Zego wrappers: their credentials and environment, and their release.
 */
public class ZegoKeeper {
    public static void releaseZegoSDK() {
        // Order: the factory's instance is released first, then the shared SDK.
        ZegoFactory.releaseInstance();
        ZegoSaber.getInstance().releaseSDK();
    }

    public static void setZegoTestEnv(boolean testEnv) {
        BaseLiveImpl.isZegoTestEnv = testEnv;
    }

    /** slot 1 is the credentials of app env 1, slot 2 those of env 2 (see AudioLiveImpl.initSDK). */
    public static void setZegoAppInfo(int slot, int appId, byte[] signKey) {
        // Any other slot is ignored. The int appId widens into the long fields.
        if (slot == 1) {
            BaseLiveImpl.APP_ID = appId;
            BaseLiveImpl.APP_KEY = signKey;
        } else if (slot == 2) {
            BaseLiveImpl.APP_ID2 = appId;
            BaseLiveImpl.APP_KEY2 = signKey;
        }
    }
}
