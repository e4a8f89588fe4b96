/*
 * Wraps one VideoManager for camera preview and stream publishing, and turns its event codes into
 * calls on the registered StreamEventListeners. The constructor creates the VideoManager.
 * bindSurface attaches a render target, startPreview and startPush run capture and sending, and
 * release tears everything down and nulls the manager, after which the methods that check for null
 * do nothing. While pushing, a ten-second RxJava timer drives WifiQualityAction, which reads the
 * manager's network value and warns listeners. switchPushUrl restarts sending on a new address and
 * reports through a one-shot callback when the next publish heartbeat arrives.
 */
package app.stream.push;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.Toast;

import torviNor.beauty.BeautyManager;

import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.log.AppLog;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class PushStreamManager implements VideoEvent.EventListener {
    public static final String TAG = "b";
    public Surface surface;  // 用于推拉预览等
    public Context context;
    public String pushStreamUrl;
    /**
     * Set by startPush and cleared only by stopPushing; isPushing also reports true while the
     * manager is sending.
     */
    public boolean pushing;
    public boolean supportsSTBeauty;//  是否支持商汤美颜
    public boolean frontMirror = true;  // 是否前置camera镜像翻转

    /**
     * Changed by addListener and removeListener and cleared in release; the event loops below
     * iterate it directly.
     */
    public List<StreamEventListener> listeners = new ArrayList<>();

    public boolean beautyEnabled = true;//美颜效果开启，默认true
    public boolean rearCamera = true;  // 是否默认后置摄像头
    public int mode;
    public VideoManager videoManager;
    public String uid;
    /**
     * One-shot callback from switchPushUrl; it is called with true and cleared on the next publish
     * heartbeat event.
     */
    public Action1<Boolean> pendingCallback;
    /**
     * Ten-second keep-alive timer from startKeepAliveTimer; it is cancelled in release and before
     * a new timer starts.
     */
    public Subscription keepAliveSubscription;
    
    public PushStreamManager(Context context, int mode, boolean beautyEnabled, boolean rearCamera) {
        this.context = context;
        this.mode = mode;
        this.beautyEnabled = beautyEnabled;
        this.rearCamera = rearCamera;
        // The VideoManager exists from construction, so it stays non-null until release.
        initVideoManager();
    }

    /**
     * These static accessors let WifiQualityAction read the manager and the listener list from
     * outside.
     */
    public static VideoManager getVideoManager(PushStreamManager manager) {
        return manager.videoManager;
    }

    public static List getListeners(PushStreamManager manager) {
        return manager.listeners;
    }

    public static String getTag() {
        return TAG;
    }


    public void setMirror(boolean frontMirror) {

        if (videoManager == null) {
            return;
        }
        videoManager.setFrontMirror(frontMirror);
        // The field updates only after the manager takes the value; with no manager, isFrontMirror
        // keeps reporting the old value.
        this.frontMirror = frontMirror;
    }

    public boolean isFrontMirror() {
        return frontMirror;
    }


    public void setBeautyMode(int mode) {
        if (videoManager != null) {
            videoManager.setBeautyMode(mode);
        }
    }

    public void bindSurface(Surface surface, int bigRenderWidth, int bigRenderHeight) {
        try {
            this.surface = surface;
            if (videoManager != null && this.surface != null) {
                int bigW = 0;
                int bigH = 0;

                // Both dimensions must be non-zero to be used; for example, 1080 by 0 is sent as 0
                // by 0.
                if (bigRenderHeight != 0 && bigRenderWidth != 0) {
                    bigW = bigRenderWidth;
                    bigH = bigRenderHeight;
                }
                // Support is read from the device again on every bind, and the manager's beauty
                // state is reset before the view is initialised.
                supportsSTBeauty = VideoManager.isSupportSTBeautyForLiving(NvwaGlobalContext.getAppContext());
                videoManager.resetSenseTime();
                videoManager.initView(this.surface, bigW, bigH);
                videoManager.setFrontMirror(true);
                setBeautyMode(1);
            }
        } catch (Exception e) {
            // Any failure while binding is only printed, and the surface field keeps the new
            // value.
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoEvent(int eventCode) {
        AppLog.info("PushStreamManager_onVideoEvent", "eventCode = " + eventCode, new Object[0]);

        switch (eventCode) {
            case VideoEvent.PUBLISH_HEARTBEAT:
                // Read only for the log line after the listeners run.
                String liveId = LiveCommonStorage.getLiveId();
                for (StreamEventListener listener : listeners) {
                    listener.onKeepAlive();
                }
                if (pendingCallback != null) {
                    // The callback fires once, because clearing it means later heartbeats do not
                    // call it again.
                    pendingCallback.call(true);
                    pendingCallback = null;
                }
                AppLog.info(TAG, "发送推流心跳，liveId = " + liveId, new Object[0]);
                break;
            case VideoEvent.STREAM_BUFFERING:
                for (StreamEventListener listener : listeners) {
                    listener.onStreamBuffering();
                }
                break;
            case VideoEvent.STREAM_CONTINUE:
                for (StreamEventListener listener : listeners) {
                    listener.onStreamContinue();
                }
                break;
            case VideoEvent.CAMERA_OPEN_FAILED:
                //相机打开失败
                Toast.makeText(context.getApplicationContext(), "相机打开失败！", Toast.LENGTH_SHORT).show();
                // Listeners are notified before stopPushing because release clears the list and
                // nulls the manager.
                for (StreamEventListener listener : listeners) {
                    listener.onOpenCameraFail();
                }
                // After this the manager is gone, so initVideoManager or a new PushStreamManager
                // is needed to push again.
                stopPushing();
                break;
            case VideoEvent.VIDEO_FIRST_RENDERING:
                for (StreamEventListener listener : listeners) {
                    listener.onFirstVideoFrame();
                }
                break;
            default:
                break;
        }
    }

    public void switchCamera() {
        if (videoManager != null) {
            videoManager.switchCameraFacing();
        }
    }

    public void setScreenSize(int width, int height) {
        if (videoManager != null)
            videoManager.setNewScWH(width, height);
    }

    public int[] getPreviewSize() {
        if (videoManager == null) {
            return null;
        }
        // Returns null once released, so callers must handle a missing size.
        return videoManager.getPreviewWH(1);
    }


    public void setParam(int param, float value) {
        if (videoManager == null) {
            return;
        }
        videoManager.setParamFaceReshape(param, value);
    }

    public void stopSendAndPreview() {
        if (videoManager == null) {
            return;
        }
        // stopSend is called only while sending; stopPreview runs either way.
        if (videoManager.isSending()) {
            videoManager.stopSend();
        }
        videoManager.stopPreview();
    }

    public int getCameraFacing() {
        return videoManager != null ? videoManager.getCameraFacing() : 0;
    }

    public void release() {
        // The timer is cancelled first so WifiQualityAction stops polling before the manager is
        // released.
        cancelKeepAlive();
        surface = null;
        // Listeners are dropped here, so they must be added again before a later manager can reach
        // them.
        listeners.clear();

        if (videoManager != null) {
            if (videoManager.isSending()) {
                videoManager.stopSend();
            }
            // Teardown order is: stop sending, stop preview, the two release calls, then surface
            // destruction, and only after that is the reference dropped.
            videoManager.stopPreview();
            videoManager.release();
            videoManager.finalRelease();
            videoManager.destroySurfaceView();
            videoManager = null;
        }
    }

    public void stopPushing() {
        // Clearing the flag first makes isPushing false once release has nulled the manager.
        pushing = false;
        release();
    }

    public boolean isSupported(int mode) {
        if (videoManager != null) {
            return videoManager.isSupport(mode);
        }
        return false;
    }



    public void setSendPicture(boolean isSend, String url, String userId) {
        if (videoManager != null) {
            videoManager.setSendPicture(isSend, url, userId);
        }
    }

    public void loadResourcePath(String path, float level) {
        if (videoManager == null) {
            return;
        }
        videoManager.loadResourcePath(3, path);
        videoManager.setParamBeauty(0, level);
    }

    public int getVoicePower() {
        return videoManager != null ? videoManager.getVoicePower() : 0;
    }

    public void setParamBeauty(int key, float val) {
        if (videoManager != null) {
            videoManager.setParamBeauty(key, val);
        }
    }

    public void enableBeauty(boolean beauty) {
        if (videoManager != null) {
            if (beauty) {
                // Sets fixed preset strengths for beauty keys 1 to 4; the off branch sets the same
                // keys to 0.
                videoManager.setParamBeauty(2, 0.46f);
                videoManager.setParamBeauty(1, 0.5f);
                videoManager.setParamBeauty(3, 0.16f);
                videoManager.setParamBeauty(4, 0.52f);

                //瘦脸 大眼
                if(isSupported(4)) {
                    // Face reshape keys 0 and 1 are applied only when the manager reports support
                    // for mode 4; otherwise a log line is written.
                    videoManager.setParamFaceReshape(0, 0.5f);
                    videoManager.setParamFaceReshape(1, 0.5f);
                }else{
                    AppLog.info(TAG, "该机型不支持瘦脸",new Object[0]);
                }
            } else {
                videoManager.setParamBeauty(2, 0.0f);
                videoManager.setParamBeauty(1, 0.0f);
                videoManager.setParamBeauty(3, 0.0f);
                videoManager.setParamBeauty(4, 0.0f);

                //瘦脸 大眼
                if(isSupported(4)) {
                    videoManager.setParamFaceReshape(0, 0.0f);
                    videoManager.setParamFaceReshape(1, 0.0f);
                }else{
                    AppLog.info(TAG, "该机型不支持瘦脸",new Object[0]);
                }
            }

            // In both branches, beauty mode 1 and the enable flag are applied after the
            // parameters.
            setBeautyMode(1);
            videoManager.enableBeauty(beauty);
        }
    }

    public BeautyManager getBeautyManager() {
        return videoManager != null ? videoManager.getBeautyManager() : null;
    }

    public void enableEffect(boolean effect) {
        if (videoManager != null) {
            videoManager.enableEffect(effect);
        }
    }

    public void setAudioMuted(boolean muted) {
        if (videoManager != null) {
            videoManager.setAudioMute(muted);
        }
    }

    public boolean isPushing() {
        // True when startPush has set the flag, even before the manager reports sending, or when
        // the manager is sending.
        return pushing || (videoManager != null && videoManager.isSending());
    }

    public void notifyBehaviorStatus(int status) {
        for (StreamEventListener listener : listeners) {
            listener.onBehaviorStatusChange(status);
        }
    }

    public void startPush(String url, String userId, boolean useCodec) {
        // An empty URL returns before anything is stored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL and uid are stored even when sending does not start, and switchPushUrl later
        // reuses the stored uid.
        this.pushStreamUrl = url;
        this.uid = userId;
        // Starts only when not already sending, so a second call while live just logs the error
        // below.
        if (videoManager != null && !videoManager.isSending()) {
            pushing = true;
            if (!TextUtils.isEmpty(userId)) {
                SDKToolkit.setUID(userId);
            }
            videoManager.startSend(pushStreamUrl, useCodec);
            AppLog.info(TAG, "[startPushStream] mVideoManager.startSend，mPushStreamUrl = " + pushStreamUrl, new Object[0]);

            // Restarting the timer cancels any previous one, so only one keep-alive runs at a
            // time.
            startKeepAliveTimer();
        } else {
            AppLog.error(TAG, "[startPushStream] mPushStreamUrl not startsWith krns://，mPushStreamUrl = " + pushStreamUrl, new Object[0]);
        }
    }

    public final void initVideoManager() {
        AppLog.info(TAG, "new VideoManager before", new Object[0]);
        // Built on the application context; the constructor's context is used only for the
        // camera-failure toast.
        videoManager = new VideoManager(NvwaGlobalContext.getAppContext());
        AppLog.info(TAG, "new VideoManager after", new Object[0]);
        videoManager.setEventListener(this);
        // Selecting the front camera needs at least two cameras; otherwise the manager keeps its
        // default facing.
        if (!rearCamera && Camera.getNumberOfCameras() >= 2) {
            videoManager.setCameraFacing(1);
        }
    }
    
    public final void cancelKeepAlive() {
        // Checking isUnsubscribed makes repeated cancels harmless; the old subscription object
        // stays in the field.
        if (keepAliveSubscription != null && !keepAliveSubscription.isUnsubscribed()) {
            keepAliveSubscription.unsubscribe();
        }
    }

    public void setUrlParameterBeforeStartPreview(String url) {
        if (videoManager != null) {
            videoManager.setUrlParameterBeforeStartPreview(url);
        }
    }

    public void addListener(StreamEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StreamEventListener listener) {
        listeners.remove(listener);
    }


    public void startPreview() {
        if (videoManager != null) {
            videoManager.startPreview(null);
        }
    }

    public void stopPreview() {
        if (videoManager != null) {
            videoManager.stopPreview();
        }
    }

    public void switchPushUrl(String url, Action1<Boolean> callback) {
        if (isPushing()) {
            this.pendingCallback = callback;
            // The callback is stored first so the next publish heartbeat can answer it. stopSend
            // makes isSending false, which startPush requires before it will start.
            videoManager.stopSend();
            // Reuses the uid from the last startPush and always starts with the codec flag set to
            // true.
            startPush(url, uid, true);
        }
    }

    public final void startKeepAliveTimer() {
        cancelKeepAlive();
        // Observable.interval emits 0, 1, 2 and so on, first after ten seconds and then every ten
        // seconds, on the library's computation scheduler by default, so WifiQualityAction runs
        // off the main thread.
        keepAliveSubscription = Observable.interval(10L, TimeUnit.SECONDS).subscribe(
                new WifiQualityAction(this)
        );
    }

}
