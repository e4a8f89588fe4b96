/*
 * Implements each shown BaseLiveImpl operation with an empty body, so initialising, room login,
 * publishing, playing, beauty, volume and join-live calls all return without any effect.
 * ZegoFactory returns this class for the AV_LIVE platform code, so callers get an object that
 * accepts every call rather than null.
 */
package com.quavatro.meelivevideo.zego;

import android.content.Context;

public class AVLiveImpl extends BaseLiveImpl {

    @Override
    public void initSDK(Context context, int platform) {

    }

    /**
     * ZegoFactory.releaseInstance calls this before clearing its reference; because the body is
     * empty, nothing carries over between instances.
     */
    @Override
    public void release() {

    }

    @Override
    public void loginRoom(String roomId, String curUid, int role) {

    }

    @Override
    public void loginToLongTimeRoom(String roomId, String curUid, int role) {

    }

    @Override
    public void doRealLogin(String uid, String userId, int role) {

    }

    @Override
    public void startPublish(String streamId) {

    }

    @Override
    public void stopPublish() {

    }

    @Override
    public void startPlay(String streamId) {

    }

    @Override
    public void stopPlay(String streamId) {

    }

    @Override
    public void setNeParamBeauty(int nBeautyParam, float paramValue) {

    }

    @Override
    public void setNeParamFaceReshape(int nParamID, float paramValue) {

    }

    @Override
    public void setVolume(String streamId, int volumePer) {

    }

    @Override
    public void requestJoinLive() {

    }

    @Override
    public void acceptJoinLive(int idType, String roomId, String humanId, String streamId) {

    }

    @Override
    public void cancelJoinLive(int idType, String roomId, String humanId, String streamId) {

    }

    @Override
    public void stopLinkPlay() {

    }
}
