/*
 * Audio-only push view with no UI; it drives a PushStreamManager built with the slot, the anchor
 * flag and a true fourth argument. The constructor sets every field before calling init, which
 * preloads the publish URL through FastServerSelector and gives it to the manager. startPreview
 * emits true without doing anything, and startPushStream starts pushing the stored URL at once.
 */
package com.obronix.common.streamcomponent.api.view.stream;

import android.content.Context;

import com.quavatro.meelivevideo.utilities.FastServerSelector;

import app.log.AppLog;
import app.stream.push.PushStreamManager;

import rx.Observable;

/**
 * 单音推流的View
 * 里面没有包含任何UI，主要是用来推语音
 */

public class PushAudioStreamFrameView extends PushStreamFrameView {

    public static final String TAG = PushAudioStreamFrameView.class.getSimpleName();
    public String mPath, mHlPath;
    public PushAudioStreamFrameView(Context context, long uid, String publishUrl, int slot,
                                    int angle, boolean isAnchor, String path, String hlPath) {
        super(context);
        mPushStreamUrl = publishUrl;
        mPushUserId = String.valueOf(uid);
        mAngle = angle;
        mSlot = slot;
        mIsAnchor = isAnchor;
        mPath = path;
        mHlPath = hlPath;
        init(context);
    }

    @Override
    public void init(Context context) {
        mPushStreamManager = new PushStreamManager(context, mSlot,mIsAnchor,true);
        FastServerSelector.getInstance().preloadLiveStream(new String[]{mPushStreamUrl});
        mPushStreamManager.setUrlParameterBeforeStartPreview(mPushStreamUrl);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {}

    @Override
    public Observable<Boolean> startPreview() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> startPushStream() {
        AppLog.info(TAG,"startPushStream---mPushStreamUrl:"+mPushStreamUrl);
        mPushStreamManager.startPush(mPushStreamUrl,mPushUserId,true);
        return  Observable.just(true);
    }
}
