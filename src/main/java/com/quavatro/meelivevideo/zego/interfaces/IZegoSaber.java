/*
 * Declares what a live wrapper offers: setup for an app environment and release, room login by
 * room id, stream id and role, publishing and playing streams by id, beauty and face-reshape
 * parameters, volume per stream, and the join-live request, accept and cancel calls.
 */
package com.quavatro.meelivevideo.zego.interfaces;

import android.content.Context;

/**
 * A Zego live wrapper, as ZegoFactory hands it out. Roles: 1 anchor (publishes), 2 audience (plays).
 */
public interface IZegoSaber {
    void initSDK(Context context, int appEnvId);

    void release();

    void loginRoom(String roomId, String streamId, int role);

    void loginToLongTimeRoom(String roomId, String streamId, int role);

    void doRealLogin(String roomId, String streamId, int role);

    void startPublish(String streamId);

    void stopPublish();

    void startPlay(String streamId);

    void stopPlay(String streamId);

    void setNeParamBeauty(int param, float value);

    void setNeParamFaceReshape(int param, float value);

    void setVolume(String streamId, int volumePer);

    void requestJoinLive();

    void acceptJoinLive(int idType, String roomId, String humanId, String streamId);

    void cancelJoinLive(int idType, String roomId, String humanId, String streamId);

    void stopLinkPlay();
}
