/*
 * Implements the stream service on top of the video SDK. It builds push and pull views and Flutter
 * helpers, forwards preload, release, upload-domain and license calls to SDK singletons, and
 * receives SDK log lines as the SDK's log listener. init loads the native libraries, sets the
 * application context and app name, applies the optional configuration, primes the device
 * adaptation cache and records the device hardware. Every push view comes from one factory method
 * that picks the audio or video view, and each getPushStreamFrameView overload fills in that
 * method's arguments with its own values.
 */
package app.stream.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoEngine;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.quavatro.meelivevideo.utilities.FastServerSelector;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.ZegoKeeper;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.streamcomponent.api.FetchStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.LiveStreamService;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.entity.NvwaLiveStreamConfig;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushAudioStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushVideoStreamFrameView;
import com.zego.zegoliveroom.ZegoLiveRoom;

import app.stream.track.SdkLogger;
import app.stream.track.StreamSdkConfig;
import device.identity.DeviceIdentity;
import device.identity.DeviceIdentity.IdentityInfo;

public class LiveStreamServiceImpl implements LiveStreamService, SDKToolkit.LogListener {

    /**
     * audioMode chooses the audio view, which receives audioId and audioPass; the video view is
     * built without those two strings.
     */
    public final PushStreamFrameView createPushStreamFrameView(Context context, long uid, String streamId, int viewHeight, int viewWidth, boolean frontMirror, boolean audioMode, String audioId, String audioPass) {
        if (audioMode) {
            return new PushAudioStreamFrameView(context, uid, streamId, viewHeight, viewWidth, frontMirror, audioId, audioPass);
        } else {
            return new PushVideoStreamFrameView(context, uid, streamId, viewHeight, viewWidth, frontMirror);
        }
    }

    @Override
    public FetchStreamFrameView getFetchStreamFrameView(Context context, String streamUrl, int mode, boolean frontMirror) {
        return new FetchStreamFrameView(context, streamUrl, mode, frontMirror);
    }

    @Override
    public FetchStreamHelperForFlutter getFetchStreamHelperForFlutter(Context context, Surface surface, int width, String streamUrl, int streamMode, int streamFrontMirror) {
        return new FetchStreamHelperForFlutter(context, surface, width, streamUrl, streamMode, streamFrontMirror);
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, String url, int streamingMode) {
        return createPushStreamFrameView(context, 0, url, 0, streamingMode, false, false, "", "");
    }

    @Override
    public PushStreamHelperForFlutter getPushStreamHelperForFlutter(Context context, Surface surface, long streamWidth, long streamHeight, String url, int streamingMode, boolean frontMirror, int mirrorStatus, int streamQuality) {
        return new PushStreamHelperForFlutter(context, surface, streamWidth, streamHeight, url, streamingMode, frontMirror, mirrorStatus, streamQuality);
    }

    @Override
    public boolean ikcveffectsLicenseCheck(String licensePath) {
        // Returns the SDK's verdict; init makes the same call but discards the result.
        return VideoManager.ikcveffectsCheckLicense(licensePath);
    }

    @Override
    public void init() {
        // Passing null runs only the base setup, and every configuration-dependent step is
        // skipped.
        init(null);
    }

    @Override
    public void onSDKLog(String log) {
        // The SDK calls this because init registered this object as its log listener; each line
        // goes to SdkLogger's handler.
        SdkLogger.getInstance().handleMessage(log);
    }

    @Override
    public void preloadLiveStream(String[] urls) {
        FastServerSelector.getInstance().preloadLiveStream(urls);
    }

    @Override
    public void release() {
        // Tears down the engine held statically by ZegoKeeper, not anything owned by this object.
        ZegoKeeper.releaseZegoSDK();
    }

    @Override
    public void setMaiDianUploadDomain(String domain) {
        VideoManager.setMaiDianUploadDomain(domain);
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, String url, int streamingMode, int maxRetryCount, boolean frontMirror) {
        return createPushStreamFrameView(context, 0, url, streamingMode, maxRetryCount, frontMirror, false, "", "");
    }

    @Override
    public void init(NvwaLiveStreamConfig config) {
        VideoEngine.loadLibraries();
        SDKToolkit.setApplicationContext(NvwaGlobalContext.getAppContext());
        VideoManager.startSDKLog();
        // Registering this object routes SDK log output to onSDKLog.
        SDKToolkit.setLogListener(this);
        String appName = LiveCommonStorage.getAppKey();
        // An empty app key leaves the SDK's app name unset by this call.
        if (!TextUtils.isEmpty(appName)) {
            SDKToolkit.setAppName(appName);
        }
        // The stored license is always checked first; a non-empty license from the config is
        // checked after it.
        VideoManager.ikcveffectsCheckLicense(LiveCommonStorage.getEffectsCheckLicense());
        if (config != null) {
            ZegoKeeper.setZegoTestEnv(config.isZegoTestEnv());
            // The same app id and sign key are registered under both slot 1 and slot 2.
            ZegoKeeper.setZegoAppInfo(1, config.getZegoAppId(), config.getZegoSignKey());
            ZegoKeeper.setZegoAppInfo(2, config.getZegoAppId(), config.getZegoSignKey());
            String domain = config.getInitDomainName();
            // The domain override applies only when it is non-empty.
            if (!TextUtils.isEmpty(domain)) {
                ZegoLiveRoom.setConfig(domain);
            }
            if (!TextUtils.isEmpty(config.getEffectLicense())) {
                VideoManager.ikcveffectsCheckLicense(config.getEffectLicense());
            }
        }
        // Runs whether or not a config was given, using the application context from the global
        // context holder.
        AdaptConfigMgr.getInstance().setContext(NvwaGlobalContext.getAppContext()).initCache(null);
        // The device identity is created, given the CPU description from StreamSdkConfig, and
        // committed with apply.
        IdentityInfo identityInfo = DeviceIdentity.getInstance().createInfo();
        identityInfo.setCpu(StreamSdkConfig.getDeviceHardware());
        identityInfo.apply();
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, long roomID, String url, int frameWidth) {
        // The room id becomes the view's uid. This overload always creates a video view with zero
        // height and no mirroring.
        return createPushStreamFrameView(context, roomID, url, 0, frameWidth, false, false, "", "");
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, long roomID, String url, int width, boolean frontMirror, String streamIndex, String streamToken) {
        return createPushStreamFrameView(context, roomID, url, 0, width, false, frontMirror, streamIndex, streamToken);
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, long roomID, String url, int codecHeight, int frameWidth, boolean frontMirror) {
        // Always creates a video view, with empty strings for the audio id and password.
        return createPushStreamFrameView(context, roomID, url, codecHeight, frameWidth, frontMirror, false, "", "");
    }

    @Override
    public PushStreamFrameView getPushStreamFrameView(Context context, long roomID, String url, int codecHeight, int frameWidth, boolean frontMirror, boolean useCodec, String codecType, String codecProfile) {
        return createPushStreamFrameView(context, roomID, url, codecHeight, frameWidth, frontMirror, useCodec, codecType, codecProfile);
    }
}
