/*
 * One JSON record builds up across calls: each setter overwrites its own key, and the record is
 * never cleared, so earlier keys ride along in every later upload. Each upload stamps the action,
 * log type, start time and stall totals into the record, then sends a text snapshot of it. The
 * stall counters only grow over the reporter's life. The live-info timer is independent of the
 * record and is replaced or stopped under the instance lock.
 */
package com.quavatro.meelivevideo.quality;

import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.quality.maidian.MaidianData;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Quality reporter of one pushed or played stream. The setters fill its record, which goes to the
 * log upload (Maidian "videosdk"/"quality") at start (submitInitStreamLog) and with each periodic
 * publish (setCustomJsonString) or play (setKronosPlayInfo) report. A publisher's live info goes to
 * the report server at once and then every QualityAssurance.getLiveInfoPostFrequency() seconds
 * until setLiveInfoPostStop.
 */
public class QualityAssurancePoly {
    /** The last record of a pushed stream, for getMediaSdkPushInfo. */
    private static volatile String sMediaSdkPushInfo = "";
    /**
     * Shared by the setters, the stall stamps and upload; every access to it goes through the
     * synchronized put or upload.
     */
    private final JSONObject mRecord = new JSONObject();
    /**
     * Set only by setStreamURL; it decides whether upload also refreshes the shared push info.
     */
    private boolean mPublish;
    private int mLogType, mStalls, mVideoStalls;
    /**
     * A zero start time means no stall is in progress; the stall times are wall-clock
     * milliseconds.
     */
    private long mStartTime, mStallStart, mVideoStallStart, mStallMs, mVideoStallMs;
    private ScheduledExecutorService mLiveInfoTimer;

    public String getMediaSdkPushInfo() {
        return sMediaSdkPushInfo;
    }

    public void changeLogType(int type) {
        mLogType = type;
    }

    public void setAudioEncodeBitrate(int kbps) {
        put("aac_bitrate", kbps);
    }

    public void setAudioLive(boolean audioLive) {
        put("audio_live", audioLive);
    }

    public void setCameraPermission(boolean granted) {
        put("camera_permission", granted);
    }

    public void setCaptureFrameRate(int fps) {
        put("capture_fps", fps);
    }

    public void setCustomStreamId(String streamId, String user) {
        put("stream_id", streamId);
        put("user", user);
    }

    public void setLiveStreamType(int type) {
        put("stream_type", type);
    }

    public void setSendBytesPerSecond(int rate) {
        put("send_rate", rate);
    }

    public void setSlot(String slot) {
        put("slot", slot);
    }

    public void setStreamBitrate(int audio, int video) {
        put("play_audio_bitrate", audio);
        put("play_video_bitrate", video);
    }

    public void setVideoBitrate(int kbps) {
        put("video_bitrate", kbps);
    }

    public void setVideoFrameRate(int fps) {
        put("video_fps", fps);
    }

    public void setP2PTimeInterval(int ms) {
        put("p2p_delay", ms);
    }

    public void setKronosPubInfo(String json) {
        put("pub_info", json);
    }

    public synchronized void setStreamURL(boolean publish, String url, String server, String tag, boolean quic) {
        mPublish = publish;
        put("url", url);
        put("server", server);
        put("tag", tag);
        put("quic", quic);
    }

    public synchronized void setStartTimeNode() {
        mStartTime = System.currentTimeMillis();
    }

    /** Audio stalls: counted once each, their time summed on continue. */
    public synchronized void setInteruption() {
        // A second interruption before continue counts once: interrupt at t=1000, again at 1500,
        // continue at 2500 gives stalls 1, stall_ms 1500.
        if (mStallStart == 0) {
            mStalls++;
            mStallStart = System.currentTimeMillis();
        }
    }

    public synchronized void setContinue() {
        if (mStallStart != 0) {
            mStallMs += System.currentTimeMillis() - mStallStart;
            mStallStart = 0;
        }
    }

    public synchronized void setVideoInteruption() {
        if (mVideoStallStart == 0) {
            mVideoStalls++;
            mVideoStallStart = System.currentTimeMillis();
        }
    }

    public synchronized void setVideoContinue() {
        if (mVideoStallStart != 0) {
            mVideoStallMs += System.currentTimeMillis() - mVideoStallStart;
            mVideoStallStart = 0;
        }
    }

    public void submitInitStreamLog() {
        upload("init");
    }

    public void setCustomJsonString(String json) {
        // Each periodic publish or play report uploads the whole record, not just the new key.
        put("custom", json);
        upload("push");
    }

    public void setKronosPlayInfo(String json) {
        put("play_info", json);
        upload("play");
    }

    /**
     * The previous timer is stopped first, so at most one post loop runs per reporter; the first
     * post happens at once on the new thread.
     */
    public synchronized void changeLiveInfoLogType(int type, final String liveInfo) {
        mLogType = type;
        setLiveInfoPostStop();
        final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        mLiveInfoTimer = timer;
        timer.execute(new Runnable() {
            @Override
            public void run() {
                SDKToolkit.postInfo(liveInfo);
                // The frequency is read again on every round, so a change takes effect at the next
                // reschedule, and 0 or less ends the loop after this post.
                int seconds = QualityAssurance.getLiveInfoPostFrequency();
                try {
                    if (seconds > 0) {
                        // The task reschedules itself on its own executor; after shutdownNow,
                        // schedule throws, and that exception ends the loop.
                        timer.schedule(this, seconds, TimeUnit.SECONDS);
                    }
                } catch (RejectedExecutionException stopped) {
                    // setLiveInfoPostStop ran meanwhile
                }
            }
        });
    }

    public synchronized void setLiveInfoPostStop() {
        if (mLiveInfoTimer != null) {
            // shutdownNow interrupts a post in progress and drops the queued next round.
            mLiveInfoTimer.shutdownNow();
            mLiveInfoTimer = null;
        }
    }

    /**
     * Only the timer stops; the record and counters remain, and later setters still work.
     */
    public void _release() {
        setLiveInfoPostStop();
    }

    /**
     * Synchronized so the stamped totals and the snapshot agree with concurrent stall updates.
     */
    private synchronized void upload(String action) {
        put("action", action);
        put("log_type", mLogType);
        put("start_time", mStartTime);
        put("stalls", mStalls);
        put("stall_ms", mStallMs);
        put("video_stalls", mVideoStalls);
        put("video_stall_ms", mVideoStallMs);
        MaidianData data = new MaidianData();
        data.push = mRecord.toString();
        if (mPublish) {
            // Static, so across all instances the last publishing reporter to upload wins.
            sMediaSdkPushInfo = data.push;
        }
        // uploadLog builds the JSON here and returns; the network post runs on Maidian's thread.
        Maidian.uploadLog("videosdk", "quality", data);
    }

    /**
     * With org.json, putting a null value removes the key, so for example a null user drops "user"
     * from the record.
     */
    private synchronized void put(String key, Object value) {
        try {
            mRecord.put(key, value);
        } catch (JSONException ignored) {
            // only NaN or infinite numbers; none are put
        }
    }
}
