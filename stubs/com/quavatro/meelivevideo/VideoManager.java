// Stand-in for the media engine's VideoManager (push facade over camera, beauty, encoder and sender natives, not shipped here).
// It keeps the state its callers set and reports events on the main looper: 602 (first frame) when a preview starts,
// 4096 (publish keep-alive) 1 s after sending starts and every 6 s while sending.
package com.quavatro.meelivevideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.quavatro.meelivevideo.quality.maidian.Maidian;

import java.util.HashMap;
import java.util.Map;

import torviNor.beauty.BeautyManager;

public class VideoManager {
    public static final long FIRST_KEEP_ALIVE_MS = 1000, KEEP_ALIVE_MS = 6000;
    /** Capture size of the preview, as {height, width}. */
    public static final int PREVIEW_HEIGHT = 1280, PREVIEW_WIDTH = 720;

    public static boolean autoLogoutZego;
    private static boolean sdkLog;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoEvent.EventListener listener;
    private BeautyManager beautyManager;
    private Surface surface;
    private int viewWidth, viewHeight, cameraFacing, beautyMode;
    private boolean previewing, frontMirror, audioMute, beautyEnabled, effectEnabled, sendPicture;
    private String urlParameter, sendingUrl, picturePath, pictureHLPath;
    private final Map<Integer, Float> beauty = new HashMap<>();
    private final Map<Integer, Float> faceReshape = new HashMap<>();
    private final Map<Integer, String> resources = new HashMap<>();

    private final Runnable keepAlive = new Runnable() {
        @Override
        public void run() {
            if (sendingUrl != null) {
                deliver(VideoEvent.PUBLISH_HEARTBEAT);
                handler.postDelayed(this, KEEP_ALIVE_MS);
            }
        }
    };

    public VideoManager(Context context) {
        this.context = context;
    }

    /** The effects licence check: the stand-in holds no licence and refuses every one. */
    public static boolean ikcveffectsCheckLicense(String licensePath) {
        return false;
    }

    /** SenseTime beauty is not in the stand-in. */
    public static boolean isSupportSTBeautyForLiving(Context context) {
        return false;
    }

    /** Where the SDK's log upload (Maidian) posts. */
    public static synchronized void setMaiDianUploadDomain(String domain) {
        Maidian.setUploadDomain(domain);
    }

    public static synchronized void startSDKLog() {
        sdkLog = true;
    }

    public void setEventListener(VideoEvent.EventListener listener) {
        this.listener = listener;
    }

    public void setUrlParameterBeforeStartPreview(String url) {
        urlParameter = url;
    }

    public void initView(Surface surface, int width, int height) {
        this.surface = surface;
        viewWidth = width;
        viewHeight = height;
    }

    public void setNewScWH(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public int[] getPreviewWH(int which) {
        return new int[]{PREVIEW_HEIGHT, PREVIEW_WIDTH};
    }

    public void startPreview(Object unused) {
        if (!previewing) {
            previewing = true;
            post(VideoEvent.VIDEO_FIRST_RENDERING);
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void startSend(String url, boolean useCodec) {
        sendingUrl = url;
        handler.removeCallbacks(keepAlive);
        handler.postDelayed(keepAlive, FIRST_KEEP_ALIVE_MS);
    }

    public void stopSend() {
        sendingUrl = null;
        handler.removeCallbacks(keepAlive);
    }

    public boolean isSending() {
        return sendingUrl != null;
    }

    public String getSendingUrl() {
        return sendingUrl;
    }

    public void release() {
        stopSend();
        stopPreview();
    }

    public void finalRelease() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void destroySurfaceView() {
        surface = null;
    }

    /** 0 back, 1 front. */
    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void switchCameraFacing() {
        cameraFacing = cameraFacing == 1 ? 0 : 1;
    }

    public void setFrontMirror(boolean mirror) {
        frontMirror = mirror;
    }

    public boolean isFrontMirror() {
        return frontMirror;
    }

    public void setAudioMute(boolean mute) {
        audioMute = mute;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    /** No microphone is captured here. */
    public int getVoicePower() {
        return 0;
    }

    /** No network is watched here: the value stays below the bad Wi-Fi mark (30). */
    public int getNetWorkChangeValue() {
        return 0;
    }

    public void setBeautyMode(int mode) {
        beautyMode = mode;
    }

    /** SenseTime beauty is not in the stand-in, so there is nothing to reset. */
    public void resetSenseTime() {
    }

    public void setParamBeauty(int key, float value) {
        beauty.put(key, value);
    }

    public float getParamBeauty(int key) {
        Float v = beauty.get(key);
        return v == null ? 0f : v;
    }

    public void setParamFaceReshape(int key, float value) {
        faceReshape.put(key, value);
    }

    public float getParamFaceReshape(int key) {
        Float v = faceReshape.get(key);
        return v == null ? 0f : v;
    }

    public void loadResourcePath(int type, String path) {
        resources.put(type, path);
    }

    public void enableBeauty(boolean enable) {
        beautyEnabled = enable;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    public void enableEffect(boolean enable) {
        effectEnabled = enable;
    }

    /** Features such as face reshape (4) need the licensed effects engine, which never runs here. */
    public boolean isSupport(int feature) {
        return false;
    }

    public void setSendPicture(boolean send, String path, String highlightPath) {
        sendPicture = send;
        picturePath = path;
        pictureHLPath = highlightPath;
    }

    public BeautyManager getBeautyManager() {
        if (beautyManager == null) {
            beautyManager = new BeautyManager(context);
            beautyManager.setVideoManager(this);
        }
        return beautyManager;
    }

    /** Test hook: the engine reports this event code (e.g. 14 camera open failed, 5 buffering, 6 continue). */
    public void postEventForTest(int code) {
        post(code);
    }

    private void post(final int code) {
        handler.post(() -> deliver(code));
    }

    private void deliver(int code) {
        VideoEvent.EventListener l = listener;
        if (l != null) {
            l.onVideoEvent(code);
        }
    }

    // Called by the native Kronos room, which does not run here.
    public void onStartChorus(int slot, long roomId) {
    }

    public void onStopChorus() {
    }

    public void streamInfoCallback(int state, int arg1, long beginTime, long endTime, String info, int arg2) {
    }

    public void netQualityCallback(int quality, int rtt) {
    }

    // Called by the native Kronos room or a Zego custom command with an audit notice: the audit server is told it was carried out.
    public void outerNotifyCallback(String roomId, String appName, String uid, int type, String toast, String reqId) {
        AuditUtils.getInstance().outerNotifyRequest(roomId, appName, uid, type, reqId);
    }
}
