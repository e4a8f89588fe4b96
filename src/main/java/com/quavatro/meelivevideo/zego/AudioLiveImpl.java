/*
 * Runs a ZegoLiveRoom session for a live room. It initializes the SDK, logs into a room as
 * publisher (role 1) or player (role 2), and starts and stops publishing and playing streams. SDK
 * callbacks for publishing, playing, room, device and live events update flags shared with
 * BaseLiveImpl, such as isLoginRoom, mIsPublishing and mLoginStep, and post VideoEvent
 * notifications through mMainHandler. Calls that come too early are deferred: plays wait in
 * mPendingList until initSDK completes or a login is issued, and a publish waits in
 * pengdingPublishID until login succeeds. Quality numbers from the SDK are built into JSON strings
 * and passed to mQAPSender and to the per-stream ReportHolder reporters. The expected order is
 * initSDK, then loginRoom or loginToLongTimeRoom, then startPublish or startPlay.
 */
package com.quavatro.meelivevideo.zego;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.VideoPlayer;
import com.quavatro.meelivevideo.device_adapt.DeviceInfo;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.quality.maidian.SDkVersion;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.util.ZegoLog;
import com.serenegiant.utils.PermissionCheck;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.error.ZegoError;
import com.zego.zegoavkit2.mixstream.ZegoCompleteMixStreamInfo;
import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state used here comes from BaseLiveImpl, including mZegoLiveRoom, the locks mLock and
 * mEventLock, mMainHandler, the listener maps and mQAPRecivers. Login and play setup lock on
 * mLock, and listener lookups lock on mEventLock.
 */
public class AudioLiveImpl extends BaseLiveImpl {

    /**
     * Stream IDs passed to startPlay before the SDK finished init or before a login was issued.
     * startPlay checks contains first, so an ID is queued at most once. onInitSDK drains the list
     * by sending each ID back through startPlay.
     */
    public ArrayList<String> mPendingList = new ArrayList<>();
    /**
     * Per stream, the wall-clock milliseconds at which startPlay last issued startPlayingStream.
     * onPlayStateUpdate subtracts this from the current time to get the open time it reports to
     * the stream's ReportHolder.
     */
    public HashMap<String, Long> playStartTimes = new HashMap();
    /**
     * Runs the live-info JSON post in startPublish off the calling thread, so building the JSON
     * and calling mQAPSender do not block publishing.
     */
    public ExecutorService postThreadPool = Executors.newCachedThreadPool();

    /**
     * Set to true by onCaptureVideoFirstFrame. The 5-second check that startPublish schedules
     * reads it to log whether a captured video frame has arrived.
     */
    public boolean firstVideoFrame = false;
    /**
     * The thread and handler that run the single delayed capture check for a publish.
     * handlerCompleted becomes true once that check has run. The next rendered video frame then
     * quits the thread and drops the handler, so a later startPublish builds a new pair.
     */
    public HandlerThread publishThread = null;
    public Handler publishHandler = null;
    public boolean handlerCompleted = false;


    /**
     * Prepares per-role state before the SDK login call. Role 1 sets the user identity and
     * configures mQAPSender, role 2 records the play stream and its reporter, and the room owner
     * builds the mix-stream info once. Callers hold mLock, because doRealLogin calls this inside
     * its synchronized block.
     */
    private void initBeforeLogin(int role, String streamId, String roomId) {
        SDKToolkit.INKELOGE("ljc", "this:" + this + "initBeforeLogin roomId:" + roomId);
        // During a reconnect (mIsDisconnect) this returns before touching anything, so mRoomID,
        // the reporters and the mix info keep the values from the earlier login.
        if (mIsDisconnect) return;
        mRoomID = roomId;
        if (role == 1) {
            //推流，主播
            if (TextUtils.isEmpty(mUserIdentify)) {
                // An identity is generated only while none is set, so repeated logins on this
                // instance reuse the same user ID.
                mUserIdentify = "Inke-android" + "-" + getUUID();
            }
            mPublishStreamID = streamId;
            if (mQAPSender != null) {
                mQAPSender.setCaptureFrameRate(15);
                mQAPSender.changeLogType(256);
                // The configured AAC bitrate is divided by 1024 before reporting; for example
                // 131072 becomes 128.
                mQAPSender.setAudioEncodeBitrate(mAACBitrate / 1024);
                mQAPSender.setCustomStreamId(streamId, mUserIdentify);
                // The slot is the second dash-separated part of the stream ID. For example "a-7-b"
                // gives slot "7", while an ID with no dash sets no slot.
                String[] slots = streamId.split("-");
                if (slots.length > 1) {
                    mQAPSender.setSlot(slots[1]);
                }
                // The audio-live flag is true only for app environment 1, matching the environment
                // that initSDK configured.
                mQAPSender.setAudioLive(mAppEnvID == 1);
                mQAPSender.setLiveStreamType(1);

                mQAPSender.setStreamURL(true, mOriginUrl, "123", mUserIdentify + "-nologin", false);

                mQAPSender.setStartTimeNode();
                mQAPSender.submitInitStreamLog();
            }
        } else if (role == 2) {
            //拉流，PK等
            if (isFastPull) {
                Log.e("ljc", "use fast pull");
                // This global SDK option is set before the login call, so it applies to plays
                // started after this login.
                ZegoLiveRoom.setConfig("prefer_play_ultra_source=1");
            }

            mPlayStreamId = streamId;
            if (mPlayStreamId != null) {
                // Registers a reporter for this play stream so that onPlayStateUpdate and
                // onPlayQualityUpdate can find it in mQAPRecivers.
                addPlayStreamReporter(streamId);
            }
        }

        // Only role 1 makes this instance the room owner. Ownership decides whether streams are
        // added to the mix and which reporting branch startPublish takes.
        isRoomOwner = (role == 1);

        if (isRoomOwner) {
            // The mix info is built only while info is null, so the room ID is appended to
            // mForwardUrl once per instance. For example "p" becomes "p?roomid=r1", and "p?k=v"
            // becomes "p?k=v&roomid=r1".
            if (info == null) {
                if (mForwardUrl.contains("?")) {
                    mForwardUrl = mForwardUrl + "&roomid=" + roomId;
                } else {
                    mForwardUrl = mForwardUrl + "?roomid=" + roomId;
                }
                // The mix output is configured as 16 by 16 pixels at 1 fps and bitrate 1, with
                // outputIsUrl set and mForwardUrl as the output target.
                info = new ZegoCompleteMixStreamInfo();
                info.outputFps = 1;
                info.outputWidth = 16;
                info.outputHeight = 16;
                info.outputIsUrl = true;
                info.outputBitrate = 1;
                info.outputStreamId = mForwardUrl;

                ZegoLog.i("Anchor login room set mix stream information!");
            }
        }
    }

    /**
     * Receives publish events from the SDK once doRealLogin registers it. It restarts publishing
     * on network errors, adds the stream to the owner's mix on success, and turns quality updates
     * into reports and heartbeats.
     */
    public IZegoLivePublisherCallback mPublisherCallback = new IZegoLivePublisherCallback() {

        // Counts quality updates so that the sender update and the heartbeat run on every second
        // one only.
        private int mHeartCounter = 0;


        @Override
        public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
            SDKToolkit.INKELOGE("ljc", "streamID:" + streamID + " pub stateCode:" + stateCode);
            // On a media-server network error or a DNS error, mIsPublishing is cleared first.
            // startPublish returns early while that flag is set, so without the clear the
            // republish would do nothing.
            if (ZegoError.isMediaServerNetWorkError(stateCode) || ZegoError.isDNSResolveError(stateCode)) {
                ZegoLog.e("1 Media server connect failed or DNS error! Do republish! streamId : " + streamID);

                mIsPublishing = false;
                updateQualityReportPullType(mIsPublishing);
                startPublish(streamID);

            } else if (stateCode == 0) {

                ZegoLog.i("onPublishStateUpdate ok! stateCode: " + stateCode + " streamID: " + streamID);

                // After a successful publish the owner adds its own stream to the mix. The mix
                // request is sent only when the forward URL in outputStreamId is longer than 37
                // characters. mixSeq increments with each request.
                if (isRoomOwner) {
                    addMixStream(streamID);
                    if (info.outputStreamId.length() > 37) {
                        mZegoStreamMixer.mixStream(info, mixSeq++);
                    }
                }
            } else {

                // Any other nonzero state marks publishing as stopped and posts PUBLISH_FAILED.
                mIsPublishing = false;
                updateQualityReportPullType(mIsPublishing);

                // Clearing isLoginRoom on state 9 makes the next doRealLogin go through a full
                // login, instead of taking the already-logged-in shortcut.
                if (stateCode == 9) {
                    //断线重连时使用
                    isLoginRoom = false;
                }

                if (mPublisherEventListener != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read again inside the Runnable, because it may be
                            // cleared between posting and running. The local copy is then
                            // null-checked.
                            VideoEvent.EventListener publisherEventListener = mPublisherEventListener;
                            if (publisherEventListener != null) {
                                publisherEventListener.onVideoEvent(VideoEvent.PUBLISH_FAILED);
                            }
                        }
                    });
                }

            }
        }

        @Override
        public void onCaptureVideoFirstFrame() {
            // Read by the delayed capture check in startPublish.
            firstVideoFrame = true;
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int width, int height) {

        }

        @Override
        public void onCaptureAudioFirstFrame() {

        }

        @Override
        public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, final String roomID) {
            ZegoLog.i("Someone is requesting join live!");
        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {

            int vadResult = 0;
            // effect.getVADResult is called only when enableVAD is on and effect exists; otherwise
            // 0 is logged.
            if (enableVAD && effect != null)
                vadResult = effect.getVADResult();

            // In this log string every value is quoted as a JSON string. It is sent to mQAPSender
            // on every second update.
            String logStr = "{"
                    + "\"ABR\":\""
                    + quality.akbps
                    + "\","
                    + "\"VBR\":\""
                    + quality.vkbps
                    + "\","
                    + "\"FPS\":\""
                    + quality.vnetFps
                    + "\","
                    + "\"QA\":\""
                    + quality.quality
                    + "\",\"RTT\":\""
                    + quality.rtt
                    + "\","
                    + "\"PLR\":\""
                    + quality.pktLostRate
                    + "\","
                    + "\"VAD\":\""
                    + vadResult
                    + "\""
                    + "}";
            //kronos
            if (mQAPSender != null) {
                // Packet loss is scaled by 100/255 for the report. For example 51 becomes 20. The
                // same value is used for both lostA and lostV.
                String lostrate = quality.pktLostRate * 100 / 255 + "";
                // Unlike logStr, these values are unquoted numbers, and bitrates and fps are cast
                // to int. The sender receives this JSON on every update, not only on every second
                // one.
                String jsonStr = "{"
                        + "\"bitrateA\":"
                        + (int) quality.akbps
                        + ","
                        + "\"bitrateV\":"
                        + (int) quality.vkbps
                        + ","
                        + "\"medFps\":"
                        + (int) quality.vnetFps
                        + ","
                        + "\"rtt\":"
                        + quality.rtt
                        + ","
                        + "\"lostA\":"
                        + lostrate
                        + ","
                        + "\"lostV\":"
                        + lostrate
                        + "}";
                mQAPSender.setKronosPubInfo(jsonStr);
            }

            Log.e("ljc33", " " + quality.akbps + " " + quality.vkbps + " " + quality.vnetFps + " " + quality.rtt + " " + quality.pktLostRate);

            ZegoLog.i("onPublishQualityUpdate streamID: " + streamID
                    + " VBR:" + quality.vkbps
                    + " ABR:" + quality.akbps);

            // RTT and fps are stored on every update. The sender calls below run only on every
            // second one.
            curPublishRtt = quality.rtt;
            mCurFPS = (int) quality.vnetFps;
            mHeartCounter++;
            // With updates numbered 1, 2, 3, 4, the sender update and PUBLISH_HEARTBEAT happen on
            // 2 and 4.
            if (mHeartCounter % 2 == 0) {
                if (mQAPSender != null) {
                    mQAPSender.setCaptureFrameRate((int) quality.vnetFps);
                    mQAPSender.setCustomJsonString(logStr);
                    mQAPSender.setSendBytesPerSecond((int) quality.akbps);
                    ZegoLog.i("Zego publish data report success!");
                }

                // The heartbeat goes to every listener in mEventList. The loop runs on the main
                // thread under mEventLock, so the list is not changed while it is walked.
                if (mEventList != null && !mEventList.isEmpty()) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (mEventLock) {
                                if (mEventList != null) {
                                    for (VideoEvent.EventListener listener : mEventList) {
                                        if (listener != null) {
                                            listener.onVideoEvent(VideoEvent.PUBLISH_HEARTBEAT);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Receives play events for all streams. It reports open time and success per stream, retries
     * failed plays after a delay, and maps quality and size changes to VideoEvents for each
     * stream's listener.
     */
    public IZegoLivePlayerCallback mPlayerCallback = new IZegoLivePlayerCallback() {

        @Override
        public void onPlayStateUpdate(int stateCode, final String streamID) {
            if (streamID == null) {
                return;
            }
            // Start time of the last startPlay; a stream with no entry in playStartTimes (for example
            // after stopLinkPlay) is measured from now.
            Long startTime = playStartTimes.get(streamID);
            long play_time = startTime != null ? startTime : System.currentTimeMillis();
            SDKToolkit.INKELOGE("ljc", "onPlayStateUpdate, streamID:" + streamID + " stateCode:" + stateCode + " play time:" + (System.currentTimeMillis() - play_time));
            // State 0 means the stream opened. A volume saved in volumeMap for this stream is
            // applied once the stream is open.
            if (stateCode == 0) {
                isStreamOpen = true;
                Integer volumeObj = volumeMap.get(streamID);
                if (volumeObj != null) {
                    setVolume(streamID, volumeObj);
                    SDKToolkit.INKELOGE("ljc", "onPlayStateUpdate Volume:" + volumeObj);
                }
                // PLAYER_AUDIO_LINK_OPEN goes to the stream's own listener in
                // mPlayerEventListener. It is posted only when mEventList is non-empty.
                if (mEventList != null && !mEventList.isEmpty()) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (mEventLock) {
                                if (mPlayerEventListener != null) {
                                    VideoEvent.EventListener listener = mPlayerEventListener.get(streamID);
                                    if (listener != null) {
                                        SDKToolkit.INKELOGE("ljc", "mMainHandler streamID:" + streamID + " PLAYER_AUDIO_LINK_OPEN");
                                        listener.onVideoEvent(VideoEvent.PLAYER_AUDIO_LINK_OPEN);
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                // A not-logged-in error clears isLoginRoom, so the next doRealLogin logs in again.
                if (ZegoError.isNotLoginError(stateCode)) {
                    isLoginRoom = false;
                }

                ZegoLog.e("Media server connect failed! Do replay! streamId: " + streamID);
                // The retry runs 3000 ms later through startPlay, which stops the stream and
                // starts it again. It is skipped if mZegoLiveRoom is null by then.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mZegoLiveRoom != null) {
                            ZegoLog.e("real replay streamId: " + streamID);
                            startPlay(streamID);
                        }
                    }
                }, 3000);

                // PLAY_FAILED is posted right away, before the retry runs, and does not depend on
                // mEventList the way the success event does.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mEventLock) {
                            if (mPlayerEventListener != null) {
                                VideoEvent.EventListener listener = mPlayerEventListener.get(streamID);
                                if (listener != null) {
                                    listener.onVideoEvent(VideoEvent.PLAY_FAILED);
                                }
                            }
                        }
                    }
                });
            }
            // The open time and the success flag go to this stream's reporter. For example, a play
            // started at 1000 ms with a callback at 1450 ms reports 450 ms.
            if (mQAPRecivers != null) {
                ReportHolder reportholder = mQAPRecivers.get(streamID);
                if (reportholder != null) {
                    reportholder.setPlayOpenTime(System.currentTimeMillis() - play_time);
                    reportholder.setPlayOpenSuccess(stateCode == 0);
                }
            }
        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {

            // The VAD field here holds the enableVAD flag itself, not a measured result. Packet
            // loss uses the same scaling as the publish side.
            String logStr = "{"
                    + "\"bitrateA\":"
                    + (int) quality.akbps
                    + ","
                    + "\"bitrateV\":"
                    + (int) quality.vkbps
                    + ","
                    + "\"medFps\":"
                    + (int) quality.vnetFps
                    + ","
                    + "\"QA\":"
                    + quality.quality
                    + ","
                    + "\"rtt\":"
                    + quality.rtt
                    + ","
                    + "\"lostA\":"
                    + quality.pktLostRate * 100 / 255
                    + "," + "\"lostV\":"
                    + quality.pktLostRate * 100 / 255
                    + "," + "\"VAD\":\""
                    + enableVAD
                    + "\""
                    + "}";

            // A quality value above 3 delivers PLAY_FAILED to the stream's listener directly on
            // the callback thread, under mEventLock, without posting to the main handler.
            synchronized (mEventLock) {
                if (mPlayerEventListener != null) {
                    VideoEvent.EventListener listener = mPlayerEventListener.get(streamID);
                    if (listener != null) {
                        if (quality.quality > 3) {
                            listener.onVideoEvent(VideoEvent.PLAY_FAILED);
                        }
                    }
                }
            }
            if (mQAPRecivers != null) {
                ReportHolder reportholder = mQAPRecivers.get(streamID);
                if (reportholder != null) {
                    // Only the audio bitrate reaches the reporter; the second argument is 0.
                    reportholder.getReporter().setStreamBitrate((int) quality.akbps, 0);
                    reportholder.getReporter().setP2PTimeInterval(quality.peerToPeerDelay);
                    reportholder.getReporter().setKronosPlayInfo(logStr);
                }
                ZegoLog.i("Zego play data report success! streamID:" + streamID + " abr:" + quality.akbps);
            }

        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, final String roomID) {
            ZegoLog.i("onInviteJoinLiveRequest");
        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, final String roomID) {
            ZegoLog.i("onRecvEndJoinLiveCommand");
        }

        @Override
        public void onVideoSizeChangedTo(String streamID, int i, int i1) {
            ZegoLog.i("onVideoSizeChangedTo");
            // VIDEO_FIRST_RENDERING is delivered on every size change of a stream, directly on the
            // callback thread.
            synchronized (mEventLock) {
                if (mPlayerEventListener != null) {
                    VideoEvent.EventListener listener = mPlayerEventListener.get(streamID);
                    if (listener != null) {
                        SDKToolkit.INKELOGE("ljc", "onVideoSizeChangedTo streamID:" + streamID + " VIDEO_FIRST_RENDERING");
                        listener.onVideoEvent(VideoEvent.VIDEO_FIRST_RENDERING);
                    }
                }
            }
            ;
        }
    };

    /**
     * Receives room-level events. It handles disconnects, stream add and delete notices, and
     * custom commands carrying outer_notify payloads.
     */
    public IZegoRoomCallback mRoomCallback = new IZegoRoomCallback() {

        @Override
        public void onKickOut(int reason, String roomID, String customReason) {
        }

        @Override
        public void onDisconnect(final int stateCode, final String roomID) {

            SDKToolkit.INKELOGE("ljc", "The connection has interrupted! errorCode: " + stateCode + " roomId: " + roomID);

            // Login and publish flags are cleared before doReConnect, so later calls treat the
            // session as logged out and not publishing.
            isLoginRoom = false;
            mIsPublishing = false;

            doReConnect();

            if (mEventList != null && !mEventList.isEmpty()) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mEventLock) {
                            if (mEventList != null) {
                                for (VideoEvent.EventListener listener : mEventList) {
                                    if (listener != null) {
                                        listener.onVideoEvent(VideoEvent.DISCONNECT);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onReconnect(int errorCode, String roomId) {
            SDKToolkit.INKELOGE("ljc", "onReconnect invoked errorCode: " + errorCode + " " + roomId);
        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {
            SDKToolkit.INKELOGE("ljc", "onTempBroken errorCode: " + errorCode + " " + roomId);
        }

        @Override
        public void onStreamUpdated(int type, final ZegoStreamInfo[] listStream, final String roomID) {
            SDKToolkit.INKELOGE("ljc", "onStreamUpdated!  type: " + type + "roomID：" + roomID);
            // While isMeetStream is set, stream updates are ignored entirely: no add or delete
            // handling and no events.
            if (isMeetStream) {
                SDKToolkit.INKELOGE("ljc", "onStreamUpdated!  play flowing Stream");
                return;
            }

            // A null or empty list returns before the switch, so no handler or event runs.
            if (listStream == null || listStream.length <= 0) return;

            switch (type) {
                // Type 2001 means streams were added: it calls handleStreamAdded and sends
                // STREAM_CONTINUE to each listed stream that has a listener. Type 2002 means
                // streams were deleted: it calls handleStreamDeleted and sends STREAM_BUFFERING.
                case 2001:
                    handleStreamAdded(listStream, roomID);
                    SDKToolkit.INKELOGE("ljc", "onStreamUpdated StreamUpdateType.Added");

                    if (mEventList != null && !mEventList.isEmpty()) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (mEventLock) {
                                    if (mPlayerEventListener != null) {
                                        // listStream is the final array captured from the
                                        // callback. Streams without a registered listener are
                                        // skipped.
                                        for (ZegoStreamInfo streamInfo : listStream) {
                                            VideoEvent.EventListener listener = mPlayerEventListener.get(streamInfo.streamID);
                                            SDKToolkit.INKELOGE("ljc", "onStreamUpdated!  listener: " + (listener != null) + "streamInfo.streamID:" + streamInfo.streamID);
                                            if (listener != null) {
                                                SDKToolkit.INKELOGE("ljc", "mMainHandler setZegoLiveEventCallback:" + streamInfo.streamID + " STREAM_CONTINUE");
                                                listener.onVideoEvent(VideoEvent.STREAM_CONTINUE);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case 2002:
                    handleStreamDeleted(listStream, roomID);
                    SDKToolkit.INKELOGE("ljc", "onStreamUpdated StreamUpdateType.Deleted");

                    if (mEventList != null && !mEventList.isEmpty()) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (mEventLock) {
                                    if (mPlayerEventListener != null) {
                                        for (ZegoStreamInfo streamInfo : listStream) {
                                            VideoEvent.EventListener listener = mPlayerEventListener.get(streamInfo.streamID);
                                            if (listener != null) {
                                                SDKToolkit.INKELOGE("ljc", "mMainHandler setZegoLiveEventCallback:" + streamInfo.streamID + " STREAM_BUFFERING");
                                                listener.onVideoEvent(VideoEvent.STREAM_BUFFERING);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {
            ZegoLog.i("onStreamExtraInfoUpdated");
        }

        // Expects JSON with rid, action and app_name. For the outer_notify action it also expects
        // info.streamarray, whose entries hold uid, toast, sdk_opt_type and req_id. getString and
        // getInt throw when a key is missing, and the catch below swallows that.
        @Override
        public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
            ZegoLog.e("ljc onRecvCustomCommand:context:" + content);
            try {
                JSONObject jsonObject = new JSONObject(content);
                String rid = jsonObject.getString("rid");
                String action = jsonObject.getString("action");
                String app_name = jsonObject.getString("app_name");

                if (action.equals("outer_notify")) {
                    JSONObject infoObj = jsonObject.getJSONObject("info");
                    JSONArray streamarrayArray = infoObj.getJSONArray("streamarray");

                    for (int i = 0, len = streamarrayArray.length(); i < len; i++) {
                        JSONObject streamObj = streamarrayArray.getJSONObject(i);
                        String uid = streamObj.getString("uid");
                        String toast = streamObj.getString("toast");
                        int sdk_opt_type = streamObj.getInt("sdk_opt_type");
                        String req_id = streamObj.getString("req_id");

                        // Only the first entry whose uid matches the local UID is forwarded, to
                        // the parent manager and to the parent player if each is present. The loop
                        // then stops.
                        if (uid.equals(SDKToolkit.getUID())) {
                            if (mParentObj != null && mParentObj instanceof VideoManager) {
                                ((VideoManager) mParentObj).outerNotifyCallback(
                                        rid, app_name, uid, sdk_opt_type, toast, req_id);
                            }
                            if (mParentPlayer != null && mParentPlayer instanceof VideoPlayer) {
                                ((VideoPlayer) mParentPlayer).outerNotifyCallback(
                                        rid, app_name, uid, sdk_opt_type, toast, req_id);
                            }
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                // A malformed or incomplete command is printed and dropped, and no event is
                // raised.
                e.printStackTrace();
            }
        }

        @Override
        public void onNetworkQuality(String userID, int txQuality, int rxQuality) {
            // Network quality is only logged here.
            SDKToolkit.INKELOGE("ljc", "zego onNetworkQuality2:" + userID + " ," + txQuality + " ," + rxQuality);
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

        }
    };

    /**
     * Configures the SDK's global settings and callbacks, then starts the asynchronous init.
     * isInitSDK guards against a second run and is cleared again if init fails or the call is
     * rejected.
     */
    @Override
    public void initSDK(Context context, int appEnvId) {
        if (isInitSDK) {
            ZegoLog.w("The zego sdk has been inited!");
            return;
        }
        ZegoLog.i("Initialize zego sdk" + " CmMode:" + mCommunicationMode);

        // The audio device mode is a global setting, applied before initSDK is called.
        ZegoLiveRoom.setAudioDeviceMode(2);

        String uid = SDKToolkit.getUID();
        if (!TextUtils.isEmpty(uid)) {
            // The publish title defaults to the local UID when one exists.
            mPublishTitle = uid;
        }

        // The filter factory is built only once. It receives the mZegoLiveRoom and mute state
        // current at that moment.
        if (mFilterFactory == null) {
            mFilterFactory = new VideoFilterFactoryDemo();
            mFilterFactory.setZegoLiveRoom(mZegoLiveRoom);
            mFilterFactory.setAudioMute(isPublishMute);
        }

        // With external rendering, each frame passes through this callback. It blanks frames of
        // the stream in mCurForbidVideoSid and tears down the finished publish timing thread.
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB);
        ZegoExternalVideoRender.setVideoRenderCallback(new IZegoVideoRenderCallback() {
            @Override
            public void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat videoPixelFormat, String s) {

                if (mCurForbidVideoSid != null && mCurForbidVideoSid.equals(s)) {
                    if (effect != null) {
                        // The buffer is cleared as width × height × 4 bytes. For example a 576 by
                        // 1024 frame clears 2,359,296 bytes.
                        effect.clearNativeBuffer(videoFrame.byteBuffers[0], videoFrame.height * videoFrame.width * 4);
                    }
                }

                // Once the 5-second check has run, the next rendered frame quits publishThread and
                // nulls publishHandler. startPublish then sees a dead thread and a null handler
                // and builds new ones.
                if (handlerCompleted) {
                    if (publishThread != null)
                        publishThread.quit();
                    if (publishHandler != null)
                        publishHandler = null;
                }
            }

            @Override
            public void setRotation(String streamId, int rotation) {
            }

            @Override
            public void setFlipMode(String streamId, int mode) {
            }
        });
        // The filter factory is registered for index 0.
        ZegoExternalVideoFilter.setVideoFilterFactory(mFilterFactory, 0);

        //初始化app
        if (appEnvId == 1) {
            // The credentials are chosen by environment ID. Any other value leaves mAppId and
            // mAppKey as they were.
            mAppId = APP_ID;
            mAppKey = APP_KEY;
        } else if (appEnvId == 2) {
            mAppId = APP_ID2;
            mAppKey = APP_KEY2;
        }

        // mAppEnvID is read later by initBeforeLogin and startPublish for the audio-live flag, and
        // just below to pick the AV config.
        mAppEnvID = appEnvId;
        SDKToolkit.INKELOGE("ljc", "zego isTestEnv:" + isZegoTestEnv + ",mAppId:" + mAppId);
        // Both branches set business type 0; only the test-environment flag differs.
        if (isZegoTestEnv) {
            ZegoLiveRoom.setTestEnv(true);
            ZegoLiveRoom.setBusinessType(0);
        } else {
            ZegoLiveRoom.setBusinessType(0);
            ZegoLiveRoom.setTestEnv(false);
        }

        if (effect != null) {
            effect.enableVAD(enableVAD);
            // 44100 Hz stereo matches the audio prep settings that doRealLogin registers.
            effect.setAudioParam(44100, 2);
        }

        // 初始化用户
        ZegoLiveRoom.setUser(mUserIdentify, mUserIdentify);
        ZegoLog.i("UserID: " + mUserIdentify);

        // 初始化AV Config
        if (mAppEnvID == 1) {
            // Environment 1 uses preset 3 unchanged. Environment 2 starts from preset 3 and then
            // applies custom or default video settings.
            mZegoAvConfig = new ZegoAvConfig(3);
            mZegoLiveRoom.setAVConfig(mZegoAvConfig);
        } else if (mAppEnvID == 2) {
            mZegoAvConfig = new ZegoAvConfig(3);

            // Custom video settings are used only when width and height are positive, bitrate is
            // above 100 and fps is above 9. For example fps 8 fails the test, and the fields are
            // overwritten with 15 fps, bitrate 800 and 576 by 1024, so later readers such as
            // startPublish see the same values.
            if (mVWidth > 0 && mVHeight > 0 && mVBitrate > 100 && mVFPS > 9) {
                mZegoAvConfig.setVideoBitrate(mVBitrate);
                mZegoAvConfig.setVideoCaptureResolution(mVWidth, mVHeight);
                mZegoAvConfig.setVideoEncodeResolution(mVWidth, mVHeight);
                mZegoAvConfig.setVideoFPS(mVFPS);
            } else {
                mVFPS = 15;
                mVBitrate = 800;
                mVWidth = 576;
                mVHeight = 1024;
                mZegoAvConfig.setVideoBitrate(800);
                mZegoAvConfig.setVideoCaptureResolution(576, 1024);
                mZegoAvConfig.setVideoEncodeResolution(576, 1024);
                mZegoAvConfig.setVideoFPS(15);
            }

            mZegoLiveRoom.setAVConfig(mZegoAvConfig);
        }

        /** 低延迟模式  */
        if (mAACType != 1 && mAACType != 2) {
            // Latency mode 2 is set unless mAACType is 1 or 2. startPublish repeats the same rule.
            mZegoLiveRoom.setLatencyMode(2);
        }   //推流音频码率
        // aabitrate is 128 × 1024 = 131072 unless mAACBitrate is positive. Here it only feeds the
        // sender report.
        int aabitrate = 128 * 1024;
        if (mAACBitrate > 0) {
            aabitrate = mAACBitrate;
        }
        mZegoLiveRoom.setAudioBitrate(mAACBitrate);
        mZegoLiveRoom.setAudioBitrate(128 * 1024);
        if (mQAPSender != null) {
            // The bitrate is reported divided by 1024; for example 131072 becomes 128.
            mQAPSender.setAudioEncodeBitrate(aabitrate / 1024);
        }
        /** 设置音频声道数（默认为立体声）  */
        mZegoLiveRoom.setAudioChannelCount(2);
        /** 硬件编解码优化  */
        setUseHardwareEncode(mUseHardwareEncode);
        // The hardware and rate-control settings are applied from the stored flags before the SDK
        // init call.
        setUseHardwareDecode(mUseHardwareDecode);
        setUseRateControl(mUseRateControl);
        /** 回音消除*/
        mZegoLiveRoom.enableAEC(true);

        // The flag is set before the asynchronous init finishes, so a second initSDK returns early
        // even while init is pending. onInitSDK and the ret check clear it again on failure.
        isInitSDK = true;

        // Only the listed device-error reasons post DEVICE_ERROR to the publisher listener; other
        // reasons are only logged.
        mZegoLiveRoom.setZegoDeviceEventCallback(new IZegoDeviceEventCallback() {
            @Override
            public void onDeviceError(String deviceName, int reason) {
                SDKToolkit.INKELOGE("ljc", "[COVID] Zego onDeviceError deviceName:" + deviceName + " stateCode:" + reason);
                //推流设备错误
                if (reason == 1006001 || reason == 1006002 || reason == 1006003 || reason == 1006004
                        || reason == 1006005 || reason == 1006007) {
                    if (mPublisherEventListener != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                VideoEvent.EventListener publisherEventListener = mPublisherEventListener;
                                if (publisherEventListener != null) {
                                    publisherEventListener.onVideoEvent(VideoEvent.DEVICE_ERROR);
                                }
                            }
                        });
                    }
                }
            }
        });

        // Live events find the stream's reporter by the "StreamID" key. States 9 and 10 call
        // setInteruption and setContinue, and 7 and 8 call the video variants. setQuality(false)
        // is passed only for 10.
        mZegoLiveRoom.setZegoLiveEventCallback(new IZegoLiveEventCallback() {
            @Override
            public void onLiveEvent(int stateCode, HashMap<String, String> info) {
                if (mQAPRecivers != null) {
                    String streamId = info.get("StreamID");
                    ReportHolder reportHolder = mQAPRecivers.get(streamId);
                    if (reportHolder != null) {
                        if (stateCode == 9) {
                            reportHolder.getReporter().setInteruption();
                            reportHolder.setQuality(true);
                        } else if (stateCode == 10) {
                            reportHolder.getReporter().setContinue();
                            reportHolder.setQuality(false);
                        } else if (stateCode == 7) {
                            reportHolder.getReporter().setVideoInteruption();
                            reportHolder.setQuality(true);
                        } else if (stateCode == 8) {
                            reportHolder.getReporter().setVideoContinue();
                            reportHolder.setQuality(true);
                        }
                    }
                    SDKToolkit.INKELOGE("ljc", "Zego play onLiveEvent streamID:" + streamId + " evt:" + stateCode);
                }
            }
        });

        // When init succeeds, the callback enables echo cancellation for headsets in communication
        // mode 1, logs into the stored room if no login has been issued yet, and then replays the
        // queued plays.
        boolean ret = mZegoLiveRoom.initSDK(mAppId, mAppKey, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                if (errorCode != 0 || mZegoLiveRoom == null) {
                    ZegoLog.e("Zego SDK init failed!");
                    isInitSDK = false;
                    return;
                }
                // 初始化回声消除
                if (mCommunicationMode == 1) {
                    mZegoLiveRoom.enableAECWhenHeadsetDetected(true);
                }

                /**
                 * 如果未登录房间，则自动去登录房间。
                 */
                if (!preLoginRoom & !"".equals(mRoomID)) {
                    // For role 2 the stored play stream is used, otherwise the publish stream.
                    loginRoom(mRoomID, mRole == 2 ? mPlayStreamId : mPublishStreamID, mRole);
                    SDKToolkit.INKELOGE("ljc", "onInitSDK=>loginRoom");
                }
                if (mPendingList != null && !mPendingList.isEmpty()) {
                    // The list is copied and then cleared before replaying. If no login has been
                    // issued yet, startPlay queues IDs again, and the copy keeps those re-added
                    // entries out of this loop.
                    Iterator<String> i = new ArrayList<>(mPendingList).iterator();
                    mPendingList.clear();
                    while (i.hasNext()) {
                        String streamid = i.next();
                        startPlay(streamid);
                        SDKToolkit.INKELOGE("ljc", "onInitSDK=>startPlay streamid:" + streamid);
                    }
                }
            }
        });
        // A false return means the init request was not accepted, so the guard is cleared and a
        // later initSDK can try again.
        if (!ret) {
            isInitSDK = false;
        }
    }

    /**
     * Holds mLock throughout. It records role, room and stream first, even when the SDK is not
     * ready, so onInitSDK can log in later with them. It then returns early if the SDK is not
     * inited, if a login is already live (for role 2 it plays the stream instead), or if
     * mLoginStep is nonzero.
     */
    @Override
    public void doRealLogin(String roomId, String streamId, int role) {
        synchronized (mLock) {
            mRole = role;
            mRoomID = roomId;

            if (mRole == 2) {
                //拉流
                mPlayStreamId = streamId;
            } else if (mRole == 1) {
                //推流
                mPublishStreamID = streamId;
            }
            if (!isInitSDK) {
                //sdk没init
                return;
            }
            //已登录且未断线
            if (isLoginRoom && !mIsDisconnect) {
                ZegoLog.w("You have been login room!");
                if (role == 2) {
                    //拉流角色时，如果是登录状态，直接播放
                    SDKToolkit.INKELOGE("ljc", "login direct play streamId:" + streamId);
                    if (streamId != null)
                        startPlay(streamId);
                }
                return;
            }

            // mLoginStep is 1 while a login is pending and 2 after success. Any nonzero value
            // blocks a new login until it is reset to 0.
            if (mLoginStep > 0) {
                //说明在登录中，
                return;
            }
            mLoginStep = 1;

            // The start time is captured only to log how long the login took.
            final long starttime = System.currentTimeMillis();
            initBeforeLogin(role, streamId, mRoomID);
            // The room ID is passed as both the room ID and the room name.
            boolean ret = mZegoLiveRoom.loginRoom(mRoomID, mRoomID, role, new IZegoLoginCompletionCallback() {
                @Override
                public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                    ZegoLog.e("Zego login room completed! ResultCode: " + errorCode);
                    long endtime = System.currentTimeMillis();
                    SDKToolkit.INKELOGE("ljc", " login time:" + (endtime - starttime));
                    if (errorCode == 0) {
                        // The owner starts publishing its own stream, then plays each stream
                        // already in the room and adds it to the mix. The same 37-character rule
                        // decides whether a mix request is sent.
                        if (role == 1) {
                            // 主播登录成功推流和拉流
                            isLoginRoom = true;
                            startPublish(streamId);
                            for (ZegoStreamInfo streamInfo : streamList) {
                                startPlay(streamInfo.streamID);

                                addMixStream(streamInfo.streamID);
                                if (info.outputStreamId.length() > 37) {
                                    mZegoStreamMixer.mixStream(info, mixSeq++);
                                }
                            }
                            ZegoLog.i("Anchor login room success and start publishing stream!");
                        } else if (role == 2) {
                            isLoginRoom = true;
                            // A publish requested before login by a role-2 caller is started here
                            // and cleared.
                            if (pengdingPublishID != null) {
                                startPublish(pengdingPublishID);
                                pengdingPublishID = null;
                            }
                            // When reconnecting, only streams found in mOldSavedStreamList, which
                            // startPlay filled, are played again.
                            if (mIsDisconnect) {
                                //说明是断线中
                                //通过onLoginCompletion时返回的streamlist得到要需要重新拉的流,逐一判断suid有则进行playstream
                                for (ZegoStreamInfo streamInfo : streamList) {
                                    if (mOldSavedStreamList.contains(streamInfo.streamID)) {
                                        ZegoLog.e("ljc,onLoginCompletion to play " + streamInfo.streamID);
                                        startPlay(streamInfo.streamID);
                                    }
                                }
                            }

                            ZegoLog.i("Audience login room success and start playing stream! num:" + streamList.length);
                        }
                        // The disconnect flag is cleared only after a successful login. A
                        // reconnect login skips initBeforeLogin while mIsDisconnect is set.
                        mIsDisconnect = false;
                        isLoginRoom = true;
                        mLoginStep = 2;
                    } else {
                        //登录状态失败
                        ZegoLog.e("login room failed, the error code is : " + errorCode);
                        // Resetting mLoginStep to 0 lets doReConnect or a later call log in again.
                        // A pending publish ID is copied into curPublishID before doReConnect
                        // runs.
                        isLoginRoom = false;
                        mLoginStep = 0;
                        if (pengdingPublishID != null) {
                            curPublishID = pengdingPublishID;
                        }
                        doReConnect();
                    }
                }
            });
            // preLoginRoom is set as soon as the login is issued, whatever ret is. After that,
            // startPlay stops queueing and calls the SDK directly, even before the login
            // completes.
            preLoginRoom = true;
            // If the SDK rejects the login call, the step is reset so a later call can retry.
            if (!ret) {
                //房间登录失败
                mLoginStep = 0;
            }
            ZegoLog.i("Login room  result: " + ret + " roomId:" + roomId + " streamId:" + streamId);

            // The callbacks are registered after each login call, always with the same instances.
            mZegoLiveRoom.setZegoLivePublisherCallback(mPublisherCallback);
            mZegoLiveRoom.setZegoLivePlayerCallback(mPlayerCallback);
            mZegoLiveRoom.setZegoRoomCallback(mRoomCallback);

            // 音频前处理配置
            ZegoExtPrepSet extPrepSet = new ZegoExtPrepSet();
            extPrepSet.encode = false;
            extPrepSet.sampleRate = 44100;
            extPrepSet.channel = 2;
            extPrepSet.samples = 512;
            mZegoLiveRoom.setAudioPrepCallback(audioPrepCallback2, extPrepSet);
        }
    }

    /**
     * Compares the last dash-separated part of the room ID with that of the stream ID. For example
     * room "x-42" and stream "s-1-42" match, so the stream is accepted. Before login with no room
     * set, every ID is accepted; with isLoginRoom true and no room set, every ID is rejected.
     */
    private boolean isBadSid(String sid) {
        if (!isLoginRoom && mRoomID == null)
            return false;

        if (mRoomID == null)
            return true;

        String[] preS = mRoomID.split("-");
        String[] sufS = sid.split("-");
        String pre = preS[preS.length - 1];
        String suf = sufS[sufS.length - 1];

        if (pre.equals(suf)) {
            SDKToolkit.INKELOGE("ljc", "push check ok rid:" + pre + " sid:" + suf);
            return false;
        } else {
            SDKToolkit.INKELOGE("ljc", "push check not ok rid:" + pre + " sid:" + suf);
            return true;
        }
    }

    /**
     * Returns a new frame with the metadata copied from the input. When muted its buffer is filled
     * with zeros; otherwise effect processes the SDK buffer in place and that same buffer is
     * returned.
     */
    public IZegoAudioPrepCallback2 audioPrepCallback2 = new IZegoAudioPrepCallback2() {
        @Override
        public ZegoAudioFrame onAudioPrep(ZegoAudioFrame zegoAudioFrame) {
            ZegoAudioFrame audioFrame = new ZegoAudioFrame();
            audioFrame.frameType = zegoAudioFrame.frameType;
            audioFrame.samples = zegoAudioFrame.samples;
            audioFrame.bytesPerSample = zegoAudioFrame.bytesPerSample;
            audioFrame.channels = zegoAudioFrame.channels;
            audioFrame.sampleRate = zegoAudioFrame.sampleRate;
            audioFrame.timeStamp = zegoAudioFrame.timeStamp;
            audioFrame.configLen = zegoAudioFrame.configLen;
            audioFrame.bufLen = zegoAudioFrame.bufLen;

            if (isPublishMute) {
                // duplicate shares content with the SDK buffer, so writing bufLen zero bytes from
                // its current position zeroes the shared data.
                ByteBuffer buf = zegoAudioFrame.buffer.duplicate();
                byte[] bytes = new byte[zegoAudioFrame.bufLen];
                buf.put(bytes);
                audioFrame.buffer = buf;
            } else {
                if (effect != null)
                    effect.process(zegoAudioFrame.buffer);
                audioFrame.buffer = zegoAudioFrame.buffer;
            }

            return audioFrame;
        }
    };

    /**
     * Holds mLock. It queues the ID while the SDK is not ready, otherwise registers the reporter,
     * saves the ID for reconnect replay, picks the slot's Surface and restarts the stream.
     */
    @Override
    public void startPlay(String streamID) {
        synchronized (mLock) {
            ZegoLog.e("zego startPlay streamId:" + streamID);
            // A stream requested before init or before a login is issued waits in mPendingList;
            // onInitSDK replays it.
            if (!isInitSDK || !preLoginRoom) {
                if (mPendingList != null && !mPendingList.contains(streamID)) {
                    mPendingList.add(streamID);
                    ZegoLog.e("add " + streamID + " to mPendingList:" + mPendingList.toString());
                }
                return;
            }

            if (TextUtils.isEmpty(streamID)) {
                ZegoLog.e("The streamId is null or empty!");
                return;
            }
            addPlayStreamReporter(streamID);

            // mOldSavedStreamList holds every stream played on this instance. It drives replay
            // after reconnect and after stopPublish, and stopPlay removes from it.
            if (!mOldSavedStreamList.contains(streamID)) {
                mOldSavedStreamList.add(streamID);
                ZegoLog.e("ljc,add " + streamID + " to mOldSavedStreamList");
            }
            String[] slots = streamID.split("-");
            // The second dash part is the slot and picks the render Surface; IDs with no dash get
            // no slot and no Surface.
            String slot = slots.length > 1 ? slots[1] : null;
            Surface playView = slot != null ? mPlayViews.get(slot) : null;
            SDKToolkit.INKELOGE("ljc", "this:" + this + " startPlay streamId:" + streamID + " mZegoLiveRoom:" + (mZegoLiveRoom != null) + " slot:" + slot + " playView:" + playView + " mPlayViews:" + mPlayViews.toString());
            if (mZegoLiveRoom != null) {
                // Stopping before starting means that repeat calls for the same ID, such as the
                // 3-second retry or a reconnect replay, restart the stream.
                mZegoLiveRoom.stopPlayingStream(streamID);
                mZegoLiveRoom.startPlayingStream(streamID, playView);
                // The start time is recorded after the start call, so the reported open time
                // covers the wait for the play-state callback.
                playStartTimes.put(streamID, System.currentTimeMillis());
                SDKToolkit.INKELOGE("ljc", "Zego AudioLiveImpl startPlay stopPlayingStream AND startPlayingStream streamId:" + streamID);
            }
            if (mPlayMap != null)
                mPlayMap.put(streamID, true);

            ZegoLog.i("Start playing stream: " + streamID);
        }
    }

    /**
     * Unlike startPlay it does not take mLock. It removes the stream from the replay list, stops
     * it, marks it false in mPlayMap, and releases and drops its reporter.
     */
    @Override
    public void stopPlay(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {
            ZegoLog.i("Stop playing stream: " + streamID);

            if (mOldSavedStreamList.contains(streamID)) {
                mOldSavedStreamList.remove(streamID);
            }
            if (mZegoLiveRoom != null)
                mZegoLiveRoom.stopPlayingStream(streamID);
            if (mPlayMap != null)
                mPlayMap.put(streamID, false);

            if (mQAPRecivers != null && mQAPRecivers.size() > 0) {
                ReportHolder reportholder = mQAPRecivers.remove(streamID);
                if (reportholder != null) {
                    // The reporter is removed from mQAPRecivers before it is released, so later
                    // quality callbacks for this stream find no holder.
                    reportholder.getReporter()._release();
                }
            }
            // 连麦流停止时通知上层
            if (streamID.contains("mlinkm")) {
                // The upper layer is told through PLAY_FAILED, posted to the main handler.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mEventLock) {
                            if (mPlayerEventListener != null) {
                                VideoEvent.EventListener listener = mPlayerEventListener.get(streamID);
                                if (listener != null) {
                                    listener.onVideoEvent(VideoEvent.PLAY_FAILED);
                                }
                            }
                        }
                    }
                });
            }
            // These shared fields are reset on every stop, whichever stream it was.
            isStreamOpen = false;
            volBeforeOpen = -1;

        } else {
            ZegoLog.e("Error stop play the stream id may null or empty!");
        }
    }

    /**
     * Refuses empty IDs, IDs whose suffix does not match the room, and calls made while already
     * publishing. Before login it parks the ID in pengdingPublishID. Otherwise it sets up
     * reporting, configures audio and starts publishing along with a 5-second capture check.
     */
    @Override
    public void startPublish(String streamId) {
        ZegoLog.e("ljc,startPublish:" + streamId);
        // Because of the mIsPublishing guard, every failure path in the publisher callback clears
        // that flag before calling here again.
        if (TextUtils.isEmpty(streamId) || isBadSid(streamId) || mIsPublishing) {
            ZegoLog.e("The publish streamID is empty! or isBadSid");
            return;
        }

        // The parked ID is used by a successful role-2 login; role-1 logins call startPublish with
        // their own stream.
        if (!isLoginRoom) {
            pengdingPublishID = streamId;
            ZegoLog.e("pub set pengdingPublishID:" + pengdingPublishID);
            return;
        }

        // The live-info post runs only when Maidian.appName equals one fixed value, and it runs on
        // postThreadPool.
        String appName = Maidian.appName;
        if (appName != null && appName.equals("inke")) {
            postThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    ZegoLog.e("aaron startPublish setLiveinfo");
                    String sdkcv = SDkVersion.sdk_cv;
                    // The app name is read again with an empty-string fallback, because it may
                    // change before the task runs.
                    String appNameCache = Maidian.appName != null ? Maidian.appName : "";
                    String sysVersion = DeviceInfo.getSystemVersion();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uid", SDKToolkit.getUID());
                        jsonObject.put("pub_addr", mOriginUrl);
                        jsonObject.put("sdk_cv", sdkcv);
                        jsonObject.put("ua", Build.MANUFACTURER + Build.MODEL);
                        jsonObject.put("cv", "IK8.0.80_Android");
                        jsonObject.put("appName", appNameCache);
                        jsonObject.put("osVersion", sysVersion);
                        ZegoLog.e("aaron originjson is" + jsonObject.toString());
                        if (mQAPSender != null) {
                            mQAPSender.changeLiveInfoLogType(256, jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // A non-owner gets a sender created if missing and fully configured. The owner reuses the
        // sender set up in initBeforeLogin and only updates the URL, type, permission and slot,
        // and skips reporting if that sender is null.
        if (!isRoomOwner) {
            if (mQAPSender == null)
                mQAPSender = new QualityAssurancePoly();
            // Bitrates are reported divided by 1024 with integer division.
            mQAPSender.setVideoBitrate(mVBitrate / 1024);
            mQAPSender.setVideoFrameRate(mVFPS);
            mQAPSender.setAudioEncodeBitrate(mAACBitrate / 1024);
            mQAPSender.setCaptureFrameRate(mVFPS);
            mQAPSender.changeLogType(256);
            mQAPSender.setCustomStreamId(streamId, mUserIdentify);
            mQAPSender.setStreamURL(true, mOriginUrl, "123", mUserIdentify + "-login-ad", false);
            mQAPSender.setCameraPermission(PermissionCheck.hasCamera(SDKToolkit.getApplicationContext()));
            mQAPSender.setLiveStreamType(1);
            mQAPSender.setAudioLive(mAppEnvID == 1);
            String[] slots = streamId.split("-");
            if (slots.length > 1) {
                mQAPSender.setSlot(slots[1]);
            }
            mQAPSender.setStartTimeNode();
            mQAPSender.submitInitStreamLog();
        } else {
            if (mQAPSender != null) {
                mQAPSender.setStreamURL(true, mOriginUrl, "123", mUserIdentify + "-login-ac", false);
                mQAPSender.setLiveStreamType(1);
                mQAPSender.setAudioLive(mAppEnvID == 1);
                mQAPSender.setCameraPermission(PermissionCheck.hasCamera(SDKToolkit.getApplicationContext()));
                String[] slots = streamId.split("-");
                if (slots.length > 1) {
                    mQAPSender.setSlot(slots[1]);
                }
                mQAPSender.setStartTimeNode();
                mQAPSender.submitInitStreamLog();
            }
        }

        // mPublishFlag 2 is the flag passed to startPublishing below.
        mPublishFlag = 2;
        ZegoLog.e("startPublish");
        if (mZegoLiveRoom != null) {
            /** 低延迟模式  */
            if (mAACType != 1 && mAACType != 2) {
                mZegoLiveRoom.setLatencyMode(2);
            }
            // The audio bitrate is mAACBitrate when positive, otherwise 131072.
            int aabitrate = 128 * 1024;
            if (mAACBitrate > 0) {
                mZegoLiveRoom.setAudioBitrate(mAACBitrate);
            } else {
                mZegoLiveRoom.setAudioBitrate(aabitrate);
            }
            mZegoLiveRoom.enableTrafficControl(1, true);
            mZegoLiveRoom.enableMic(true);

            // With no preview view the camera is turned off, so the stream carries audio only.
            if (mPubView == null) {
                mZegoLiveRoom.enableCamera(false);
                SDKToolkit.INKELOGE("ljc", "[COVID] startPublish enableCamera is false");
            }

            // mIsPublishing is set right after the start call, not when the state callback
            // arrives, so a second startPublish during startup is rejected at once.
            curPublishID = streamId;
            mZegoLiveRoom.startPublishing(streamId, mPublishTitle, mPublishFlag);
            mIsPublishing = true;
            updateQualityReportPullType(mIsPublishing);
            ZegoLog.i("start publish stream: " + streamId);

            // A thread is created when none exists or the render callback has already quit it;
            // handlerCompleted is cleared for the new check.
            if (publishThread == null || !publishThread.isAlive()) {
                handlerCompleted = false;
                publishThread = new HandlerThread("push stream timing");
                publishThread.start();
            }
            // Only one check is scheduled while a handler exists. A republish before teardown
            // schedules no new check.
            if (publishHandler == null) {
                publishHandler = new Handler(publishThread.getLooper());
                // After 5000 ms it logs whether a first captured frame arrived. The timeout is
                // logged only when a preview view exists.
                publishHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsPublishing) {
                            if (firstVideoFrame) {
                                SDKToolkit.INKELOGE("ljc", "Zego capture first videoFrame");
                            } else {
                                if (mPubView != null)
                                    SDKToolkit.INKELOGE("ljc", "[COVID] capture videoFrame timeout zego");
                            }
                        }
                        // Set whether or not publishing is still active, so the render callback
                        // can tear the thread down.
                        handlerCompleted = true;
                    }
                }, 5000);
            }

        } else {
            ZegoLog.e("start publish failed! The instance has been release maybe!");
        }
    }

    /**
     * Stops publishing, the preview, the timing thread and the sender, and posts PUBLISH_STOPPED.
     * It may then restart saved plays and, for an owner with auto-logout on, log out.
     */
    @Override
    public void stopPublish() {
        // isPublishMute is cleared even when nothing is being published.
        isPublishMute = false;
        if (mIsPublishing) {
            ZegoLog.i("Stop publish stream!");
            // The thread is quit and nulled and the handler dropped here, so the next startPublish
            // builds new ones and schedules a new check.
            if (publishThread != null) {
                publishThread.quit();
                publishThread = null;
            }
            if (publishHandler != null)
                publishHandler = null;
            handlerCompleted = false;

            if (mQAPSender != null) {
                mQAPSender.setLiveInfoPostStop();
            }
            // curPublishID is cleared once publishing has stopped.
            mZegoLiveRoom.stopPublishing();
            curPublishID = null;
            if (mPubView != null) {
                ZegoLog.i("Stop preview!!!!");
                mZegoLiveRoom.stopPreview();
                mZegoLiveRoom.setPreviewView(null);
            }
            mIsPublishing = false;
            updateQualityReportPullType(mIsPublishing);
            // The sender is released and nulled. A later non-owner startPublish creates a new one,
            // while the owner branch skips reporting.
            if (mQAPSender != null) {
                mQAPSender._release();
                mQAPSender = null;
            }
            if (mEventList != null && !mEventList.isEmpty()) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZegoLog.i("Stop publish stream, handle event to up layer!");
                        synchronized (mEventLock) {
                            if (mEventList != null) {
                                for (VideoEvent.EventListener listener : mEventList) {
                                    if (listener != null) {
                                        listener.onVideoEvent(VideoEvent.PUBLISH_STOPPED);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        ZegoLog.i("needReplayAfterPub:" + needReplayAfterPub);
        // Restarts every saved play stream with its slot Surface; as in startPlay, an ID with no
        // dash gets no Surface.
        if (needReplayAfterPub) {
            // Takes mLock like startPlay. The replay does not update playStartTimes, so later open
            // times are measured from each stream's previous start.
            synchronized (mLock) {
                String streamID;
                String[] slots;
                String slot;
                Surface playView;
                for (int j = 0; j < mOldSavedStreamList.size(); j++) {
                    streamID = mOldSavedStreamList.get(j);
                    slots = streamID.split("-");
                    slot = slots.length > 1 ? slots[1] : null;
                    playView = slot != null ? mPlayViews.get(slot) : null;
                    if (mZegoLiveRoom != null) {
                        mZegoLiveRoom.stopPlayingStream(streamID);
                        mZegoLiveRoom.startPlayingStream(streamID, playView);
                    }
                }
            }
            // Replay after publish happens once per time the flag is set.
            needReplayAfterPub = false;
        }

        //主播角色在开启自动登出时，停止推流后登出房间
        if (mRole == 1 && VideoManager.autoLogoutZego) {
            // Logs out after stopping publish when the role is 1 and VideoManager.autoLogoutZego
            // is on.
            logoutRoom();
        }
    }

    @Override
    public void stopLinkPlay() {
        if (mOldSavedStreamList != null && !mOldSavedStreamList.isEmpty()) {
            // stopPlay removes entries from mOldSavedStreamList, so iterate over a copy
            for (String streamId : new ArrayList<>(mOldSavedStreamList)) {
                stopPlay(streamId);
            }
            // stopPlay has already removed each entry; the clear also covers the list itself.
            mOldSavedStreamList.clear();
        }
        // Clearing the start times makes later state callbacks for these streams measure from the
        // callback time.
        playStartTimes.clear();
    }

    @Override
    public void loginRoom(String roomId, String streamId, int role) {
        // After loginToLongTimeRoom, ordinary loginRoom calls on this instance are ignored.
        if (mIsLongTimeRoom) {
            return;
        }
        doRealLogin(roomId, streamId, role);
    }

    @Override
    public void loginToLongTimeRoom(String roomId, String streamId, int role) {
        // The long-time flag is set before logging in, and no shown code clears it, so loginRoom
        // stays blocked afterwards.
        mIsLongTimeRoom = true;
        SDKToolkit.INKELOGE("ljc", "loginToLongTimeRoom roomId:" + roomId);

        doRealLogin(roomId, streamId, role);
    }

    @Override
    public void setNeParamBeauty(int param, float level) {
        // mFilterFactory is created in initSDK, so these beauty settings go through the factory
        // that initSDK registered.
        mFilterFactory.setParamBeauty(param, level);
    }

    @Override
    public void setNeParamFaceReshape(int param, float level) {
        mFilterFactory.setParamFaceReshape(param, level);
    }

}
