// Stand-in for the Zego LiveRoom SDK (jar+so, not on Maven Central): keeps init, room, publish and play state and answers through the registered callbacks, later, on the main looper.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoavkit2.error.ZegoError;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps init, room, publish and play state in memory and answers on the main looper. Unlike the
 * Zego SDK, no media is captured, sent or received, and init, login and play results come from the
 * test hooks and the static room table rather than from a server.
 */
public class ZegoLiveRoom {
    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    /** Publish quality reports come this often while publishing. */
    public static final long QUALITY_INTERVAL_MS = 3000;
    /** Size reported for a played stream's video. */
    public static final int PLAY_VIDEO_WIDTH = 576, PLAY_VIDEO_HEIGHT = 1024;

    // App ids/signs the SDK accepts: none, unless a test registers one.
    private static final Map<Long, byte[]> ACCEPTED_APPS = new HashMap<>();
    // Server side: other users' streams per room.
    private static final Map<String, Set<String>> ROOM_STREAMS = new HashMap<>();
    private static final Set<ZegoLiveRoom> INSTANCES = Collections.newSetFromMap(new WeakHashMap<ZegoLiveRoom, Boolean>());
    private static int loginErrorForTest;
    private static SDKContext sdkContext;
    private static String config, userID, userName;
    private static boolean testEnv;
    private static int audioDeviceMode, businessType;
    private static boolean hardwareEncoder, hardwareDecoder;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean inited, micEnabled = true, cameraEnabled = true, previewMirror = true, aec, aecWithHeadset;
    private String roomID;
    private int role, latencyMode, audioBitrate, audioChannels;
    private boolean rateControl;
    private final Map<String, Integer> playVolumes = Collections.synchronizedMap(new HashMap<String, Integer>());
    private final Set<String> publishing = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> playing = Collections.synchronizedSet(new LinkedHashSet<String>());
    private ZegoAvConfig avConfig;
    private Object previewView;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoRoomCallback roomCallback;
    private IZegoDeviceEventCallback deviceEventCallback;
    private IZegoLiveEventCallback liveEventCallback;
    private IZegoAudioPrepCallback2 audioPrepCallback;
    private ZegoExtPrepSet audioPrepSet;

    /**
     * Each report carries a newly constructed, unfilled quality object, whereas the SDK fills it
     * with measured publish statistics.
     */
    private final Runnable qualityTick = new Runnable() {
        @Override
        public void run() {
            IZegoLivePublisherCallback cb = publisherCallback;
            for (String id : new ArrayList<>(publishing)) {
                if (cb != null) {
                    cb.onPublishQualityUpdate(id, new ZegoPublishStreamQuality());
                }
            }
            if (!publishing.isEmpty()) {
                handler.postDelayed(this, QUALITY_INTERVAL_MS);
            }
        }
    };

    public ZegoLiveRoom() {
        synchronized (INSTANCES) {
            INSTANCES.add(this);
        }
    }

    /** Test hook: makes initSDK accept this app id and sign. */
    public static synchronized void acceptAppForTest(long appID, byte[] sign) {
        ACCEPTED_APPS.put(appID, sign == null ? null : sign.clone());
    }

    /** Test hook: the error code later logins answer with (0 = success). */
    public static synchronized void setLoginErrorForTest(int errorCode) {
        loginErrorForTest = errorCode;
    }

    /** Test hook: another user starts publishing in a room; instances logged into it get a 2001 stream update. */
    public static void addStreamForTest(String roomID, String streamID) {
        synchronized (ZegoLiveRoom.class) {
            if (!ROOM_STREAMS.containsKey(roomID)) {
                ROOM_STREAMS.put(roomID, new LinkedHashSet<String>());
            }
            ROOM_STREAMS.get(roomID).add(streamID);
        }
        notifyStreamUpdate(2001, roomID, streamID);
    }

    /** Test hook: another user's stream ends; instances logged into the room get a 2002 stream update. */
    public static void removeStreamForTest(String roomID, String streamID) {
        synchronized (ZegoLiveRoom.class) {
            Set<String> streams = ROOM_STREAMS.get(roomID);
            if (streams == null || !streams.remove(streamID)) {
                return;
            }
        }
        notifyStreamUpdate(2002, roomID, streamID);
    }

    private static void notifyStreamUpdate(int type, String roomID, String streamID) {
        List<ZegoLiveRoom> rooms;
        synchronized (INSTANCES) {
            rooms = new ArrayList<>(INSTANCES);
        }
        for (final ZegoLiveRoom room : rooms) {
            room.handler.post(() -> {
                IZegoRoomCallback cb = room.roomCallback;
                if (cb != null && roomID.equals(room.roomID)) {
                    cb.onStreamUpdated(type, new ZegoStreamInfo[]{info(streamID)}, roomID);
                }
            });
        }
    }

    private static ZegoStreamInfo info(String streamID) {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamID;
        return info;
    }

    private static synchronized boolean inRoom(String roomID, String streamID) {
        Set<String> streams = ROOM_STREAMS.get(roomID);
        return streams != null && streams.contains(streamID);
    }

    private static synchronized ZegoStreamInfo[] streamsOf(String roomID) {
        Set<String> streams = ROOM_STREAMS.get(roomID);
        List<ZegoStreamInfo> list = new ArrayList<>();
        if (streams != null) {
            for (String id : streams) {
                list.add(info(id));
            }
        }
        return list.toArray(new ZegoStreamInfo[0]);
    }

    public static synchronized int setSDKContext(SDKContext context) {
        sdkContext = context;
        return 0;
    }

    public static synchronized void setConfig(String value) {
        config = value;
    }

    public static synchronized void setTestEnv(boolean enable) {
        testEnv = enable;
    }

    public static synchronized void setAudioDeviceMode(int mode) {
        audioDeviceMode = mode;
    }

    public static synchronized void setBusinessType(int type) {
        businessType = type;
    }

    public static synchronized void requireHardwareEncoder(boolean require) {
        hardwareEncoder = require;
    }

    public static synchronized void requireHardwareDecoder(boolean require) {
        hardwareDecoder = require;
    }

    public static synchronized void setUser(String id, String name) {
        userID = id;
        userName = name;
    }

    /** Answers later through onInitSDK: 0 for an accepted app id and sign, else APP_NOT_ACCEPTED. */
    public boolean initSDK(long appID, byte[] sign, final IZegoInitSDKCompletionCallback callback) {
        final boolean accepted;
        synchronized (ZegoLiveRoom.class) {
            // Only an app registered through acceptAppForTest passes, unlike the SDK, which checks
            // the app id and sign with its server.
            accepted = sign != null && ACCEPTED_APPS.containsKey(appID) && Arrays.equals(ACCEPTED_APPS.get(appID), sign);
        }
        handler.post(() -> {
            inited = accepted;
            if (callback != null) {
                callback.onInitSDK(accepted ? 0 : ZegoError.APP_NOT_ACCEPTED);
            }
        });
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        inited = false;
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    /** Refused (false, no callback) before a successful init; else answers later through onLoginCompletion. */
    public boolean loginRoom(final String roomID, String roomName, final int role, final IZegoLoginCompletionCallback callback) {
        if (!inited || roomID == null) {
            return false;
        }
        handler.post(() -> {
            int code;
            synchronized (ZegoLiveRoom.class) {
                // The result is whatever setLoginErrorForTest last set rather than a server
                // answer, so every login succeeds while that value is 0.
                code = loginErrorForTest;
            }
            if (code == 0) {
                this.roomID = roomID;
                this.role = role;
            }
            if (callback != null) {
                callback.onLoginCompletion(code, code == 0 ? streamsOf(roomID) : new ZegoStreamInfo[0]);
            }
        });
        return true;
    }

    public boolean logoutRoom() {
        stopPublishing();
        playing.clear();
        roomID = null;
        return true;
    }

    /** Refused (false) unless logged in; else onPublishStateUpdate(0) follows, then quality reports while publishing. */
    public boolean startPublishing(final String streamID, String title, int flag) {
        if (roomID == null || streamID == null) {
            return false;
        }
        publishing.add(streamID);
        handler.post(() -> {
            IZegoLivePublisherCallback cb = publisherCallback;
            if (cb != null && publishing.contains(streamID)) {
                cb.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
            }
        });
        handler.removeCallbacks(qualityTick);
        handler.postDelayed(qualityTick, QUALITY_INTERVAL_MS);
        return true;
    }

    public boolean stopPublishing() {
        publishing.clear();
        handler.removeCallbacks(qualityTick);
        return true;
    }

    /** Answers later through onPlayStateUpdate: 0 then onVideoSizeChangedTo for a stream in the room, else an error code. */
    public boolean startPlayingStream(final String streamID, Object view) {
        if (streamID == null) {
            return false;
        }
        final String room = roomID;
        playing.add(streamID);
        handler.post(() -> {
            IZegoLivePlayerCallback cb = playerCallback;
            if (!playing.contains(streamID)) {
                return;
            }
            // No stream is pulled or rendered into the view. The code depends only on this stub's
            // login state and room table, and the size reported afterwards is fixed.
            int code = room == null ? ZegoError.NOT_LOGIN : inRoom(room, streamID) ? 0 : ZegoError.STREAM_NOT_FOUND;
            if (code != 0) {
                playing.remove(streamID);
            }
            if (cb != null) {
                cb.onPlayStateUpdate(code, streamID);
                if (code == 0) {
                    cb.onVideoSizeChangedTo(streamID, PLAY_VIDEO_WIDTH, PLAY_VIDEO_HEIGHT);
                }
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playing.remove(streamID);
    }

    /** Volume in percent of a played stream. */
    public boolean setPlayVolume(int volume, String streamID) {
        playVolumes.put(streamID, volume);
        return true;
    }

    // What a test observes: the room logged into (null when out), and the streams published and played.
    public boolean isInited() {
        return inited;
    }

    public String getRoomID() {
        return roomID;
    }

    public boolean isPublishing(String streamID) {
        return publishing.contains(streamID);
    }

    public boolean isPlaying(String streamID) {
        return playing.contains(streamID);
    }

    /**
     * Does nothing and reports success, whereas the SDK stops the camera preview here.
     */
    public boolean stopPreview() {
        return true;
    }

    public boolean setPreviewView(Object view) {
        previewView = view;
        return true;
    }

    public boolean enablePreviewMirror(boolean enable) {
        previewMirror = enable;
        return true;
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    /** No microphone is captured here. */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        avConfig = config;
        return true;
    }

    public boolean setLatencyMode(int mode) {
        latencyMode = mode;
        return true;
    }

    public boolean setAudioBitrate(int bitrate) {
        audioBitrate = bitrate;
        return true;
    }

    public boolean setAudioChannelCount(int count) {
        audioChannels = count;
        return true;
    }

    public boolean enableAEC(boolean enable) {
        aec = enable;
        return true;
    }

    public boolean enableAECWhenHeadsetDetected(boolean enable) {
        aecWithHeadset = enable;
        return true;
    }

    /**
     * Empty body: the SDK's traffic control is never switched on or off in this stub.
     */
    public void enableTrafficControl(int properties, boolean enable) {
    }

    public boolean enableRateControl(boolean enable) {
        rateControl = enable;
        return true;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback cb) {
        publisherCallback = cb;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback cb) {
        playerCallback = cb;
    }

    public void setZegoRoomCallback(IZegoRoomCallback cb) {
        roomCallback = cb;
    }

    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback cb) {
        deviceEventCallback = cb;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback cb) {
        liveEventCallback = cb;
    }

    public void setAudioPrepCallback(IZegoAudioPrepCallback2 cb, ZegoExtPrepSet set) {
        audioPrepCallback = cb;
        audioPrepSet = set;
    }
}
