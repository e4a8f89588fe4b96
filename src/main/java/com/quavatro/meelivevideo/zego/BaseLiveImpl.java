package com.quavatro.meelivevideo.zego;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.quavatro.meelivevideo.zego.util.ZegoLog;
import com.zego.zegoavkit2.mixstream.ZegoCompleteMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * State and shared steps of the Zego wrappers: the room, publish and play state AudioLiveImpl works
 * on, the listeners it reports to (on mMainHandler), reconnection, the anchor's audio mix and
 * release. All of them drive the one ZegoLiveRoom that ZegoSaber holds.
 */
public abstract class BaseLiveImpl implements IZegoSaber {
    /** Delay before the login retried after a disconnect or a failed login. */
    public static final long RECONNECT_DELAY_MS = 3000;
    /** Quality report stream types of a played stream: plain, or while this client also publishes (1 is a push). */
    public static final int STREAM_TYPE_PULL = 2, STREAM_TYPE_PULL_WHILE_PUSH = 3;

    // App id and sign of app env 1 and 2, set through ZegoKeeper; none until the app sets them.
    public static long APP_ID, APP_ID2;
    public static byte[] APP_KEY, APP_KEY2;
    public static boolean isZegoTestEnv;

    public final Object mLock = new Object();
    /**
     * Held while the listener collections change; release clears them under it.
     */
    public final Object mEventLock = new Object();
    public Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Null once released. */
    public ZegoLiveRoom mZegoLiveRoom = ZegoSaber.getInstance().getZegoLiveRoom();
    public ZegoStreamMixer mZegoStreamMixer = new ZegoStreamMixer();
    /** The anchor's mix, made at its first login. */
    public ZegoCompleteMixStreamInfo info;
    public ArrayList<String> mMixStreamList = new ArrayList<>();
    public int mixSeq;
    public ZegoAvConfig mZegoAvConfig;
    public VideoFilterFactoryDemo mFilterFactory;
    public AudioEffect effect;
    public boolean enableVAD;

    // Listeners of every event, of the publisher's and of each played stream's.
    public ArrayList<VideoEvent.EventListener> mEventList = new ArrayList<>();
    public VideoEvent.EventListener mPublisherEventListener;
    public HashMap<String, VideoEvent.EventListener> mPlayerEventListener = new HashMap<>();
    /** The VideoManager / VideoPlayer that an outer notice (custom command) goes to. */
    public Object mParentObj, mParentPlayer;

    public long mAppId;
    public byte[] mAppKey;
    public int mAppEnvID, mCommunicationMode, mRole, mLoginStep, mPublishFlag, mCurFPS, curPublishRtt;
    public int mAACBitrate, mAACType, mVWidth, mVHeight, mVBitrate, mVFPS, volBeforeOpen = -1;
    public boolean isInitSDK, preLoginRoom, isLoginRoom, mIsDisconnect, mIsLongTimeRoom, isRoomOwner, mIsPublishing;
    public boolean isPublishMute, isStreamOpen, isFastPull, isMeetStream, needReplayAfterPub;
    public boolean mUseHardwareEncode, mUseHardwareDecode, mUseRateControl;
    public String mRoomID = "", mUserIdentify = "", mPublishTitle = "", mForwardUrl = "", mOriginUrl = "";
    public String mPublishStreamID, mPlayStreamId, pengdingPublishID, curPublishID, mCurForbidVideoSid;
    public Surface mPubView;
    /** Render surface per slot (the stream id's second dash part). */
    public HashMap<String, Surface> mPlayViews = new HashMap<>();
    public HashMap<String, Boolean> mPlayMap = new HashMap<>();
    /** Streams this client plays, restarted after a reconnect. */
    public ArrayList<String> mOldSavedStreamList = new ArrayList<>();
    public HashMap<String, Integer> volumeMap = new HashMap<>();
    public QualityAssurancePoly mQAPSender = new QualityAssurancePoly();
    public HashMap<String, ReportHolder> mQAPRecivers = new HashMap<>();

    /**
     * Runs on mMainHandler. It does nothing once released, or once logoutRoom has cleared
     * mIsDisconnect.
     */
    private final Runnable mReLogin = new Runnable() {
        @Override
        public void run() {
            if (mZegoLiveRoom != null && mIsDisconnect) {
                ZegoLog.i("Reconnect: login room " + mRoomID + " again");
                // An audience logs in again with its play stream id; any other role uses its
                // publish stream id.
                doRealLogin(mRoomID, mRole == 2 ? mPlayStreamId : mPublishStreamID, mRole);
            }
        }
    };

    public String getUUID() {
        return UUID.randomUUID().toString();
    }

    /** Logs in again after RECONNECT_DELAY_MS, keeping the room state; an audience's publish is redone after it. */
    public void doReConnect() {
        // Set before posting so that mReLogin acts when it runs.
        mIsDisconnect = true;
        mLoginStep = 0;
        // Kept so that the audience's publish can be redone after the login.
        if (mRole == 2 && curPublishID != null) {
            pengdingPublishID = curPublishID;
        }
        // Removing first leaves one retry, RECONNECT_DELAY_MS (3000 ms) after the latest
        // disconnect.
        mMainHandler.removeCallbacks(mReLogin);
        mMainHandler.postDelayed(mReLogin, RECONNECT_DELAY_MS);
    }

    public void logoutRoom() {
        // A pending retry is dropped first, so it cannot log back in after this logout.
        mMainHandler.removeCallbacks(mReLogin);
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.logoutRoom();
        }
        isLoginRoom = false;
        mIsDisconnect = false;
        mLoginStep = 0;
        mMixStreamList.clear();
    }

    /** A quality reporter for a played stream, made once per stream. */
    public void addPlayStreamReporter(String streamId) {
        // A stream id already held keeps its first reporter and its type.
        if (mQAPRecivers.containsKey(streamId)) {
            return;
        }
        QualityAssurancePoly reporter = new QualityAssurancePoly();
        reporter.setCustomStreamId(streamId, mUserIdentify);
        // Type 3 while this client publishes, else 2. Reporters made earlier change only through
        // updateQualityReportPullType.
        reporter.setLiveStreamType(mIsPublishing ? STREAM_TYPE_PULL_WHILE_PUSH : STREAM_TYPE_PULL);
        reporter.setAudioLive(mAppEnvID == 1);
        reporter.setStreamURL(false, streamId, "", mUserIdentify, false);
        reporter.setStartTimeNode();
        reporter.submitInitStreamLog();
        mQAPRecivers.put(streamId, new ReportHolder(reporter, false));
    }

    /**
     * Moves every existing reporter to type 3 when publishing is true, else to type 2.
     */
    public void updateQualityReportPullType(boolean publishing) {
        for (ReportHolder holder : mQAPRecivers.values()) {
            holder.getReporter().setLiveStreamType(publishing ? STREAM_TYPE_PULL_WHILE_PUSH : STREAM_TYPE_PULL);
        }
    }

    /** Adds a stream to the anchor's mix inputs; the caller sends the mix. */
    public void addMixStream(String streamId) {
        // Ignores a null info (before the anchor's first login), empty ids and duplicates. The
        // array is rebuilt so the mixer gets the whole current list.
        if (info != null && !TextUtils.isEmpty(streamId) && !mMixStreamList.contains(streamId)) {
            mMixStreamList.add(streamId);
            info.inputStreamList = mMixStreamList.toArray(new String[0]);
        }
    }

    /** Streams added to the room: the anchor mixes them in, and streams this client played before play again. */
    public void handleStreamAdded(ZegoStreamInfo[] streams, String roomID) {
        // One sendMix after the loop, so there is one mix request per callback and not one per
        // stream.
        for (ZegoStreamInfo stream : streams) {
            if (isRoomOwner) {
                addMixStream(stream.streamID);
            }
            if (mOldSavedStreamList.contains(stream.streamID)) {
                startPlay(stream.streamID);
            }
        }
        sendMix();
    }

    /** Streams gone from the room: out of the mix and no longer played, but kept to play again when they come back. */
    public void handleStreamDeleted(ZegoStreamInfo[] streams, String roomID) {
        for (ZegoStreamInfo stream : streams) {
            // remove returns false for a stream that was not mixed, so the inputs are rebuilt only
            // when they change.
            if (mMixStreamList.remove(stream.streamID) && info != null) {
                info.inputStreamList = mMixStreamList.toArray(new String[0]);
            }
            if (mZegoLiveRoom != null) {
                // mOldSavedStreamList is left as it is, so handleStreamAdded plays the stream
                // again when it returns.
                mZegoLiveRoom.stopPlayingStream(stream.streamID);
            }
        }
        sendMix();
    }

    private void sendMix() {
        // As in AudioLiveImpl: only a forward URL longer than 37 characters is mixed to.
        if (isRoomOwner && info != null && info.outputStreamId.length() > 37) {
            // Post-increment gives each request its own sequence number: 0, 1, 2, and so on.
            mZegoStreamMixer.mixStream(info, mixSeq++);
        }
    }

    /** Volume (percent) of a played stream; kept until the stream opens, then applied. */
    @Override
    public void setVolume(String streamId, int volumePer) {
        // Stored per stream every time. Before the stream opens, volBeforeOpen holds only the last
        // value given, for any stream.
        volumeMap.put(streamId, volumePer);
        if (isStreamOpen && mZegoLiveRoom != null) {
            mZegoLiveRoom.setPlayVolume(volumePer, streamId);
        } else {
            volBeforeOpen = volumePer;
        }
    }

    public void setUseHardwareEncode(boolean use) {
        mUseHardwareEncode = use;
        // A static, class-wide setting, applied even when mZegoLiveRoom is null.
        ZegoLiveRoom.requireHardwareEncoder(use);
    }

    public void setUseHardwareDecode(boolean use) {
        mUseHardwareDecode = use;
        ZegoLiveRoom.requireHardwareDecoder(use);
    }

    public void setUseRateControl(boolean use) {
        mUseRateControl = use;
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.enableRateControl(use);
        }
    }

    // Join-live signalling is not used: mic slots come from the app's server, and the Zego
    // join-live callbacks only log.
    @Override
    public void requestJoinLive() {
        ZegoLog.w("requestJoinLive: not used");
    }

    @Override
    public void acceptJoinLive(int idType, String roomId, String humanId, String streamId) {
        ZegoLog.w("acceptJoinLive: not used");
    }

    @Override
    public void cancelJoinLive(int idType, String roomId, String humanId, String streamId) {
        ZegoLog.w("cancelJoinLive: not used");
    }

    /** Stops publishing and every play, leaves the room, and drops callbacks, listeners and reporters. */
    @Override
    public void release() {
        // The stops and the logout run while mZegoLiveRoom is still set; it is nulled last.
        stopPublish();
        stopLinkPlay();
        logoutRoom();
        // Drops every task posted on mMainHandler, mReLogin and listener posts included.
        mMainHandler.removeCallbacksAndMessages(null);
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setZegoLivePublisherCallback(null);
            mZegoLiveRoom.setZegoLivePlayerCallback(null);
            mZegoLiveRoom.setZegoRoomCallback(null);
            mZegoLiveRoom.setZegoDeviceEventCallback(null);
            mZegoLiveRoom.setZegoLiveEventCallback(null);
            mZegoLiveRoom.setAudioPrepCallback(null, null);
        }
        synchronized (mEventLock) {
            mEventList.clear();
            mPlayerEventListener.clear();
            mPublisherEventListener = null;
        }
        for (ReportHolder holder : mQAPRecivers.values()) {
            holder.getReporter()._release();
        }
        // Once cleared, addPlayStreamReporter makes new reporters for the same ids.
        mQAPRecivers.clear();
        if (mQAPSender != null) {
            mQAPSender._release();
            // Nulled so that a second release skips it.
            mQAPSender = null;
        }
        isInitSDK = false;
        // From here on the methods that check mZegoLiveRoom for null do nothing, mReLogin
        // included.
        mZegoLiveRoom = null;
    }
}
