/*
 * Abstract base for views that push a stream through a PushStreamManager; subclasses create the
 * manager in init and define startPreview and startPushStream. Most public methods forward to the
 * manager and do nothing while it is null. Window visibility drives a pause and resume cycle:
 * going GONE while pushing stops send and preview, sets isPausePushStream and reports status 1;
 * becoming VISIBLE again restarts preview, reports status 2 and pushes. Detaching from the window
 * stops pushing.
 */
package com.obronix.common.streamcomponent.api.view.stream;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import torviNor.beauty.BeautyManager;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.meelivevideo.utilities.FastServerSelector;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import app.stream.push.PushStreamManager;

import rx.functions.Func1;
import rx.functions.Action1;
import rx.Observable;

/**
 * 推流的基类View
 * 里面没有包含任何UI，主要是用来推流，同时管理推流的行为状态
 */
public abstract class PushStreamFrameView extends FrameLayout {

    public String mPushStreamUrl;
    public String mPushUserId;
    public PushStreamManager mPushStreamManager;
    public int mAngle;
    public int mSlot;
    public boolean mIsAnchor = true;
    /**
     * Set only by pausePushStream and cleared on the next VISIBLE; it tells switchForeBackground
     * whether to resume pushing or only restart preview.
     */
    public boolean isPausePushStream = false;

    public PushStreamFrameView(Context context) {
        super(context);
    }

    public PushStreamFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushStreamFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PushStreamFrameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void init(Context context);

    public abstract Observable<Boolean> startPreview();

    public abstract Observable<Boolean> startPushStream();

    /**
     * 可见性变化时切换前后台状态
     * @param visibility
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switchForeBackground(visibility);
    }

    public void sendPushBehaviorStatus(int status){
        if(mPushStreamManager != null) {
            mPushStreamManager.notifyBehaviorStatus(status);
        }
    }

    public void registStreamEventListener(StreamEventListener streamEventListener){
        if(mPushStreamManager != null){
            mPushStreamManager.addListener(streamEventListener);
        }
    }

    public void unRegistStreamEventListener(StreamEventListener streamEventListener){
        if(mPushStreamManager != null){
            mPushStreamManager.removeListener(streamEventListener);
        }
    }

    /**
     * Needs init to have created the manager first, since this call has no null check.
     */
    public boolean isSupport(int beautyFlag){
        return mPushStreamManager.isSupported(beautyFlag);
    }

    public BeautyManager getBeautyManager(){
        if(mPushStreamManager !=null){
           return mPushStreamManager.getBeautyManager();
        }
        return null;
    }

    /**
     * mPushStreamUrl is not updated here, so a subclass whose startPushStream reads that field
     * still pushes the old URL later.
     */
    public void switchPushStreamUrl(String url, Action1<Boolean> cb){
        if(mPushStreamManager != null){
            mPushStreamManager.switchPushUrl(url,cb);
        }
    }

    /**
     * Stores the URL even with no manager, but the preload and the hand-off to the manager happen
     * only if a manager exists at call time.
     */
    public void setPublishUrl(String url){
        mPushStreamUrl = url;
        if(mPushStreamManager!=null){
            FastServerSelector.getInstance().preloadLiveStream(new String[]{mPushStreamUrl});
            mPushStreamManager.setUrlParameterBeforeStartPreview(mPushStreamUrl);
        }
    }

    public void stopPushStream() {
        if (mPushStreamManager != null) {
            mPushStreamManager.stopPushing();
        }
    }

    public void switchCamera() {
        if (mPushStreamManager != null) {
            mPushStreamManager.switchCamera();
        }
    }

    public void enableBeauty(boolean isEnabled) {
        if (mPushStreamManager != null) {
            mPushStreamManager.enableBeauty(isEnabled);
        }
    }

    public void notifyMute(boolean isMuted){
        if(mPushStreamManager != null) {
            mPushStreamManager.setAudioMuted(isMuted);
        }
    }

    public void pausePushStream(){
        if(mPushStreamManager != null) {
            // The flag is set only when a manager exists, so a null manager never leads to a
            // resume on the next VISIBLE.
            isPausePushStream = true;
            mPushStreamManager.stopSendAndPreview();
        }
    }

    public void setVideoState(boolean isOpen, String openImg, String bg){
        if(mPushStreamManager != null) {
            mPushStreamManager.setSendPicture(isOpen,openImg,bg);
        }
    }

    public void setBeautyMode(int mode){
        if(mPushStreamManager != null){
            mPushStreamManager.setBeautyMode(mode);
        }
    }
    public void setParamBeauty(int flag ,float value){
        if(mPushStreamManager != null){
            mPushStreamManager.setParamBeauty(flag,value);
        }
    }
    public void setParamFaceReshape(int flag ,float value){
        if(mPushStreamManager != null){
            mPushStreamManager.setParam(flag,value);
        }
    }

    public void setParamFilter(String name, float value){
        if(mPushStreamManager != null){
            mPushStreamManager.loadResourcePath(name,value);
        }
    }

    public void stopPreview() {
        if (mPushStreamManager != null) {
            mPushStreamManager.stopPreview();
        }
    }

    /**
     * Only GONE and VISIBLE act, and INVISIBLE is ignored; the GONE branch reads the manager with
     * no null check.
     */
    public void switchForeBackground(int visibility){
        if(visibility == GONE){
            //从前台切到后台
            if (mPushStreamManager.isPushing()) {
                pausePushStream();
                sendPushBehaviorStatus(1);
            } else {
                stopPreview();
            }
        }else if(visibility == VISIBLE){
            //从后台切到前台
            if (isPausePushStream) {
                isPausePushStream = false;
                // Example: GONE while pushing sets the flag and sends 1; the next VISIBLE clears
                // the flag, restarts preview, sends 2 and calls startPushStream. The flatMap
                // ignores the preview result, so pushing restarts whether it was true or false.
                startPreview()
                        .map(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean previewStatus) {
                                return previewStatus;
                            }
                        })
                        .flatMap(new Func1<Boolean, Observable<?>>() {
                            @Override
                            public Observable<?> call(Boolean previewStatus) {
                                sendPushBehaviorStatus(2);
                                return startPushStream();
                            }
                        })
                        .subscribe(new DefaultSubscriber("onResume start push stream"));
            } else {
                // When there was no pause, only preview restarts and its result is discarded.
                startPreview().subscribe();
            }
        }
    }

    /**
     * 离开页面的时候要释放资源
     */
    public void onDestroy() {
        stopPushStream();
    }

    @Override
    public void onDetachedFromWindow() {
        // Every detach stops pushing through onDestroy.
        super.onDetachedFromWindow();
        onDestroy();
    }

    public int getVoicePower(){
        if(mPushStreamManager != null){
            return mPushStreamManager.getVoicePower();
        }
        return 0;
    }

}
