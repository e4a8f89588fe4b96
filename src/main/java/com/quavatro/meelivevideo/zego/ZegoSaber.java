/*
 * Process-wide singleton holding one ZegoLiveRoom together with the app ID and sign key. initSDK
 * assigns the ID, fetches the key from ZegoAppHelper, then calls init. releaseSDK turns the SDK
 * test environment off, clears the external video filter factory, and uninitialises the room. The
 * same room object stays in place afterwards.
 */
package com.quavatro.meelivevideo.zego;

import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * Class Desc SDK封装,单例模式
 */
public class ZegoSaber {

    public static ZegoSaber mInstance;

    public static ZegoSaber getInstance() {
        if (mInstance == null) {
            synchronized (ZegoSaber.class) {
                if (mInstance == null) {
                    mInstance = new ZegoSaber();
                }
            }
        }
        return mInstance;
    }

    public long mAppID = 0;
    public byte[] mSignKey = null;
    /**
     * The room is built along with the singleton, so getZegoLiveRoom never returns null.
     */
    public ZegoLiveRoom mZegoLiveRoom = new ZegoLiveRoom();

    public ZegoLiveRoom getZegoLiveRoom() {
        return mZegoLiveRoom;
    }

    private void init(final long appID, byte[] signKey) {
        if (mAppID != 0) {
            return;
        }

        mAppID = appID;
        mSignKey = signKey;

    }

    /**
     * 初始化SDK.
     */
    public void initSDK() {

        // mAppID, mSignKey 由即构提供
        mAppID = 1000000000L;
        mSignKey = ZegoAppHelper.requestSignKey(mAppID);

        init(mAppID, mSignKey);

    }

    public void releaseSDK() {
        ZegoLiveRoom.setTestEnv(false);
        ZegoExternalVideoFilter.setVideoFilterFactory(null, 0);
        mZegoLiveRoom.unInitSDK();
    }


}
