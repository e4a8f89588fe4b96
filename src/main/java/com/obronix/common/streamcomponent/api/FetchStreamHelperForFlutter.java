/*
 * Pulls a live stream and plays it onto a caller-supplied Surface, for use from Flutter. The
 * constructor only stores its arguments. startPlay lazily creates the VideoPlayer, which requires
 * a non-null Surface, then restarts playback with the current URL. resetFetchStreamUrl and
 * switchUrl change the URL, and player events go to StreamEventDispatcher and an optional
 * StreamEventListener. onDestroy releases the player and the Surface; since the Surface is then
 * null, a later startPlay creates no player and returns.
 */
package com.obronix.common.streamcomponent.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import app.log.AppLog;
import app.stream.track.StreamEventDispatcher;

public class FetchStreamHelperForFlutter {

    public static final String TAG = FetchStreamHelperForFlutter.class.getSimpleName();
    public Context mContext;
    public Surface mSurface;
    /**
     * Guards player creation; it is set back to false only in releaseVideoPlayer.
     */
    public boolean mIsVideoPlayerInited;
    public VideoPlayer mVideoPlayer;
    public String mFetchStreamUrl;
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public int mSlot;
    /**
     * Optional listener; every use checks it for null first, so events still reach only the
     * dispatcher when none is set.
     */
    public StreamEventListener streamEventListener;

    public FetchStreamHelperForFlutter(Context context,
                                       Surface surface,
                                       int slot,
                                       String pullStreamUrl,
                                       int surfaceWidth,
                                       int surfaceHeight) {
        mSurface = surface;
        mFetchStreamUrl = pullStreamUrl;
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        mSlot = slot;
        mContext = context;
        AppLog.d(TAG, "mFetchStreamUrl = " + mFetchStreamUrl);
    }

    /**
     * 初始化播放器
     */
    private void initVideoPlayerIfNeed() {
        AppLog.d(TAG, "[initVideoPlayerIfNeed] mIsVideoPlayerInited = " + mIsVideoPlayerInited);
        if (mIsVideoPlayerInited) {
            return;
        }
        // Without a Surface no player is created, which makes startPlay return early.
        if (mSurface == null) {
            return;
        }
        mVideoPlayer = new VideoPlayer(mContext.getApplicationContext());
        // The inner listener reads streamEventListener when each event arrives, so a listener set
        // after the player exists still receives events.
        mVideoPlayer.setEventListener(new MyVideoEventListener());
        mVideoPlayer.setDisplay(mSurface);
        mIsVideoPlayerInited = true;
    }

    private class MyVideoEventListener implements VideoEvent.EventListener {
        @Override
        public void onVideoEvent(int eventCode) {
            AppLog.d("FetchStreamFrameView_onVideoEvent", "eventCode = " + eventCode);
            // The generic dispatcher sees every event code before the specific callbacks below
            // run.
            if (streamEventListener != null) {
                StreamEventDispatcher.onStreamEvent(streamEventListener, eventCode);
            }
            switch (eventCode) {
                case VideoEvent.VIDEO_FIRST_RENDERING:
                    AppLog.d(TAG, "VideoEvent.VIDEO_FIRST_RENDERING");
                    // The underlying media player may be absent, so the first-frame callbacks are
                    // skipped unless both it and the listener exist.
                    if (null != mVideoPlayer.ijkMediaPlayer && streamEventListener != null) {
                        streamEventListener.onFirstVideoFrame();
                        streamEventListener.onGetVideoWH(mVideoPlayer.ijkMediaPlayer.getVideoWidth(), mVideoPlayer.ijkMediaPlayer.getVideoHeight());
                    }
                    break;

                case VideoEvent.STREAM_BUFFERING:
                    if (streamEventListener != null) {
                        streamEventListener.onStreamBuffering();
                    }
                    break;
                // This is the last case, so no break is needed; codes not listed here reach only
                // the dispatcher.
                case VideoEvent.STREAM_CONTINUE:

                    if (streamEventListener != null) {
                        streamEventListener.onStreamContinue();
                    }
            }
        }

    }

    private void stopPlay() {
        AppLog.d(TAG, "[stopPlay]");
        // stop is called only when the player reports that it is playing.
        if ((mVideoPlayer != null) && mVideoPlayer.isPlaying()) {
            mVideoPlayer.stop();
        }
    }

    public String getFetchStreamUrl() {
        return mFetchStreamUrl;
    }

    public int getVoicePower() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getVoicePower();
        } else {
            return 0;
        }
    }


    public void onDestroy() {
        AppLog.d(TAG, "[onDestroy]");

        releaseVideoPlayer();
    }

    /**
     * 重置播放的流
     *
     * @param newFetchStreamUrl
     */
    public void resetFetchStreamUrl(String newFetchStreamUrl) {
        AppLog.d(TAG, "[resetFetchStreamUrl] newFetchStreamUrl = " + newFetchStreamUrl);

        if (TextUtils.isEmpty(newFetchStreamUrl)) {
            AppLog.d(TAG, "[resetFetchStreamUrl] newFetchStreamUrl = null，return");
            return;
        }
        // The same URL is ignored so running playback is not restarted; a null or empty URL is
        // ignored before this point.
        if (newFetchStreamUrl.equals(mFetchStreamUrl)) {
            return;
        }
        mFetchStreamUrl = newFetchStreamUrl;
        // If no player exists yet, startPlay creates one first, provided a Surface is still held.
        startPlay();
    }

    public void setStreamEventListener(StreamEventListener streamEventListener) {
        this.streamEventListener = streamEventListener;
    }

    /**
     * 拉流
     */
    public void startPlay() {
        AppLog.d(TAG, "[startPlay]");
        initVideoPlayerIfNeed();
        if ((mVideoPlayer == null) || TextUtils.isEmpty(mFetchStreamUrl)) {
            return;
        }
        // Stopping and resetting before setting the new URL lets the same player move from one
        // stream to the next.
        stopPlay();
        mVideoPlayer.reset();
        // The UID is taken from the stored user id on every start, so a change of user applies to
        // the next playback.
        SDKToolkit.setUID(String.valueOf(LiveCommonStorage.getUserId()));
        mVideoPlayer.setStreamType(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_LIVE);
        mVideoPlayer.setStreamUrl(mFetchStreamUrl, false);
        mVideoPlayer.start();
    }

    /**
     * 停止拉流
     */
    private void releaseVideoPlayer() {
        // The timeout is cancelled even when no player exists.
        StreamEventDispatcher.cancelTimeout();
        AppLog.d(TAG, "[releaseVideoPlayer]");
        if (mVideoPlayer != null) {
            stopPlay();
            // The display is detached from the player before the Surface it points to is released.
            mVideoPlayer.setDisplay((Surface) null);
            mSurface.release();
            mSurface = null;
            mVideoPlayer.release();
            mVideoPlayer = null;
            mIsVideoPlayerInited = false;
        }
    }

    public void switchUrl(String url) {
        // Requires an existing player; mVideoPlayer is null before the first successful startPlay
        // and after onDestroy. The URL field is updated after switching, so a later
        // resetFetchStreamUrl with this URL is ignored.
        mVideoPlayer.switchUrl(url, 0, 0);
        mFetchStreamUrl = url;
    }
}
