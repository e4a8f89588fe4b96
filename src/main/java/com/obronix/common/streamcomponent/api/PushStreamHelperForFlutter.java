/*
 * Drives pushing a live stream from a Flutter-supplied Surface through a PushStreamManager. The
 * constructor stores its arguments, creates the manager and preloads the push URL through
 * FastServerSelector. Most methods forward to the manager behind a null check. startPreview sets
 * the URL parameter and binds the Surface before previewing, and startPushStream begins sending.
 * switchForeBackground pairs pausing and resuming through the isPausePushStream flag and reports
 * behavior status 1 or 2. onDestroy stops the push and releases the Surface.
 */
package com.obronix.common.streamcomponent.api;

import android.content.Context;
import android.view.Surface;
import android.view.View;

import com.quavatro.meelivevideo.utilities.FastServerSelector;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import app.stream.push.PushStreamManager;

public class PushStreamHelperForFlutter {

    public static final String TAG = "PushStreamHelperForFlutter";
    public Surface mSurface;
    /**
     * Assigned from the isFrontScreen argument in the constructor and passed to PushStreamManager
     * as its anchor flag; the default of true is overwritten before use.
     */
    public boolean isAnchor = true;
    /**
     * Holds the previewSize constructor argument and is passed as the width argument of
     * bindSurface.
     */
    public int mSurfaceWidth;
    /**
     * Holds the screenDir constructor argument and is passed as the height argument of
     * bindSurface.
     */
    public int mSurfaceHeight;
    public String mPushStreamUrl;
    public String mPushUserId;
    public int mSlot;
    public PushStreamManager mPushStreamManager;

    /**
     * Set only by pausePushStream and cleared when switchForeBackground returns to the foreground,
     * so a push is resumed only after it was paused here.
     */
    public boolean isPausePushStream;//是否暂停推流
    public long mTextureId;


    public PushStreamHelperForFlutter(Context context, Surface pushStreamSurface, long TextureId, long pushPublicId,
                                      String pushStreamUrl, int slot, boolean isFrontScreen,
                                      int previewSize,int screenDir) {
        mPushStreamUrl = pushStreamUrl;
        // The public id is stored as its decimal string, for example 42 becomes "42", and is sent
        // as the user id in startPush.
        mPushUserId = String.valueOf(pushPublicId);
        mSlot = slot;
        isAnchor = isFrontScreen;
        mSurface = pushStreamSurface;
        mSurfaceWidth = previewSize;
        mSurfaceHeight = screenDir;
        mTextureId = TextureId;
        init(context);
    }

    private void init(Context context) {
        // init runs only from the constructor, and no code here sets the manager back to null.
        if(mPushStreamManager==null) {
            mPushStreamManager = new PushStreamManager(context,
                    mSlot, isAnchor, false);
        }
        // The push URL is wrapped in a one-element array for the selector's preload call.
        FastServerSelector.getInstance().preloadLiveStream(new String[]{mPushStreamUrl});
    }

    public void setBeautyMode(int beautyEffectType) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setBeautyMode(beautyEffectType);
        }
    }

    public void setParamBeauty(int beautyType, float value) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setParamBeauty(beautyType, value);
        }
    }

    public int getVoicePower() {
        if (mPushStreamManager != null) {
            return mPushStreamManager.getVoicePower();
        } else {
            return 0;
        }
    }

    public void setParamFilter(String filter, float degree) {
        if (mPushStreamManager != null)
            mPushStreamManager.loadResourcePath(filter, degree);
    }

    public void setParamFaceReshape(int type, float degree) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setParam(type, degree);
        }
    }


    public void enableBeauty(boolean arg) {
        if (mPushStreamManager != null)
            mPushStreamManager.enableBeauty(arg);
    }

    public void enableVideoMirror(boolean enable) {
        if (mPushStreamManager != null)
            mPushStreamManager.setMirror(enable);
    }

    public int getCameraFacing() {
        if (mPushStreamManager != null)
            return mPushStreamManager.getCameraFacing();
        return 0;
    }

    public boolean isSupport(int mask) {
        // Unlike most methods here it has no null check; it relies on the constructor having
        // assigned mPushStreamManager.
        return mPushStreamManager.isSupported(mask);
    }

    public boolean videoMirror() {
        if (mPushStreamManager != null)
            return mPushStreamManager.isFrontMirror();
        return false;
    }

    /**
     * Without a manager it returns {0, 0} rather than null, so callers can always index both
     * entries.
     */
    public int[] getPreviewWH() {
        if (mPushStreamManager != null)
            return mPushStreamManager.getPreviewSize();
        else
            return new int[]{0, 0};
    }

    public void registStreamEventListener(StreamEventListener streamEventListener) {
        if (mPushStreamManager != null)
            mPushStreamManager.addListener(streamEventListener);
    }

    public void unRegistStreamEventListener(StreamEventListener streamEventListener) {
        if (mPushStreamManager != null)
            mPushStreamManager.removeListener(streamEventListener);
    }

    /**
     * 更新推流surface
     */
    private void initPushStreamTextureView() {
        if (mPushStreamManager != null) {
            // Uses the stored width and height fields as bind dimensions; startPreview calls this
            // before starting the preview.
            mPushStreamManager.bindSurface(mSurface, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void notifyMute(boolean isMute) {
        if (mPushStreamManager != null)
            mPushStreamManager.setAudioMuted(isMute);
    }

    public void onBecameForeground() {
        // View.VISIBLE and View.GONE serve as the foreground and background codes;
        // switchForeBackground does nothing for any other value.
        switchForeBackground(View.VISIBLE);

    }

    public void onBecameBackground() {
        switchForeBackground(View.GONE);
    }

    /**
     * 切换前后台
     */
    public void switchForeBackground(int visibility) {
        if (visibility == View.GONE) {
            // 前台到后台
            if (mPushStreamManager.isPushing()) {
                pausePushStream();
                sendPushBehaviorStatus(1);
            } else {
                stopPreview();
            }

        } else if (visibility == View.VISIBLE) {
            // 后台到前台
            if (isPausePushStream) {
                // The flag is cleared first, then the preview restarts, status 2 is reported, and
                // only after that does pushing resume with the stored URL and user id.
                isPausePushStream = false;
                startPreview();
                sendPushBehaviorStatus(2);
                startPushStream();
            } else {
                startPreview();
            }
        }
    }

    /**
     * 暂停推流
     */
    public void pausePushStream() {
        if (mPushStreamManager != null) {
            // The flag is set only when a manager exists, so without one a later foreground switch
            // will not try to resume.
            isPausePushStream = true;
            mPushStreamManager.stopSendAndPreview();
        }
    }

    /**
     * 开始推流
     */
    public void startPushStream() {
        // Always uses the URL and user id captured in the constructor, and has no null check on
        // the manager.
        mPushStreamManager.startPush(mPushStreamUrl, mPushUserId, true);
    }

    /**
     * 停止推流
     */
    public void stopPushStream() {
        if (mPushStreamManager != null) {
            mPushStreamManager.stopPushing();
        }
    }

    /**
     * 发送推流状态, 1推流到后台, 2回到前台
     */
    private void sendPushBehaviorStatus(int what) {
        if (mPushStreamManager != null) {
            // The codes sent here come only from switchForeBackground.
            mPushStreamManager.notifyBehaviorStatus(what);
        }
    }

    public static class PushStreamStatausParams extends BaseDataEntity {
        public int status;
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (mPushStreamManager != null) {
            mPushStreamManager.stopPreview();
        }
    }

    public void setVideoState(boolean isVideoOnClose, String txtId, String pushStatus) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setSendPicture(isVideoOnClose, txtId, pushStatus);
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        if (mPushStreamManager != null) {
            mPushStreamManager.switchCamera();
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // The push is stopped before the Surface is released; the manager object itself is kept.
        stopPushStream();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

    }

    public void startPreview() {
        // The URL parameter and the surface binding are applied before startPreview, and
        // enableEffect(false) runs after it, so every preview started here, the foreground resume
        // included, begins with effects disabled.
        mPushStreamManager.setUrlParameterBeforeStartPreview(mPushStreamUrl);
        initPushStreamTextureView();
        mPushStreamManager.startPreview();
        mPushStreamManager.enableEffect(false);
    }
}
