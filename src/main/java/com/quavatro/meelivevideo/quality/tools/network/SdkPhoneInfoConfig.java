/*
 * Holds one lazily created, process-wide record of device and network facts: the first ins() call
 * initializes the holder class, whose constructor reads wired-headset state and then calls init()
 * to fill the network type and dual-SIM flag.
 */
package com.quavatro.meelivevideo.quality.tools.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import app.util2.AppContextHolder;

public final class SdkPhoneInfoConfig {

    private SdkPhoneInfoConfig() {
        isInHandSet = checkHeadSetState();
        init();
    }

    /**
     * The JVM initializes this nested class only when ins() first touches it, so the instance is
     * built once without explicit locking.
     */
    private static final class InstanceHolder {
        public static final SdkPhoneInfoConfig sInstance = new SdkPhoneInfoConfig();
    }

    public static SdkPhoneInfoConfig ins() {
        return InstanceHolder.sInstance;
    }

    /**
     * Stays 6 until init() assigns it; volatile so a refresh on one thread is seen by readers on
     * others.
     */
    public volatile int netType = 6;

    public boolean isDoubleSimcard = false;

    public boolean isInHandSet = false;

    public volatile boolean isEmulator = false;

    public boolean isOppoPhone() {
        return Build.BRAND.equals("OPPO");
    }

    @SuppressLint("MissingPermission")
    public void init() {
        Context context = AppContextHolder.getAppContext().getApplicationContext();
        // Without an application context both fields keep their defaults; init() is public, so it
        // can run again later to refresh them.
        if (context == null) return;

        netType = SdkNetwork.getWorkState();
        isDoubleSimcard = isDoubleSimcard();
    }

    private boolean isDoubleSimcard() {
        Context context = AppContextHolder.getAppContext().getApplicationContext();
        return context != null;
    }


    private boolean checkHeadSetState() {
        boolean isConnect = false;
        AudioManager mAudioManager = (AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        isConnect = mAudioManager.isWiredHeadsetOn();
        return isConnect;
    }
}
