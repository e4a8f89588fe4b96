// Stand-in for the media engine's VideoPlayer (pull-stream player over ijkplayer/Kronos natives, not shipped here).
// It keeps url, display and playing state and reports 602 (first frame rendered) on the main looper after
// start, and again after a url switch while playing.
package com.quavatro.meelivevideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayer {
    public enum PlayerStreamType {
        PLAYER_STREAM_TYPE_LIVE
    }

    /** Size reported for the played video. */
    public static final int VIDEO_WIDTH = 576, VIDEO_HEIGHT = 1024;

    /** The inner player; set once playback starts. */
    public IMediaPlayer ijkMediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoEvent.EventListener listener;
    private Surface display;
    private PlayerStreamType streamType;
    private String url;
    private boolean playing;

    public VideoPlayer(Context context) {
    }

    public void setEventListener(VideoEvent.EventListener listener) {
        this.listener = listener;
    }

    public void setDisplay(Surface surface) {
        display = surface;
    }

    public void setStreamType(PlayerStreamType type) {
        streamType = type;
    }

    public void setStreamUrl(String url, boolean option) {
        this.url = url;
    }

    public String getStreamUrl() {
        return url;
    }

    /** Plays the url set; without one nothing plays. */
    public void start() {
        if (url == null || url.isEmpty()) {
            return;
        }
        playing = true;
        if (ijkMediaPlayer == null) {
            ijkMediaPlayer = new IMediaPlayer() {
                @Override
                public int getVideoWidth() {
                    return VIDEO_WIDTH;
                }

                @Override
                public int getVideoHeight() {
                    return VIDEO_HEIGHT;
                }
            };
        }
        post(VideoEvent.VIDEO_FIRST_RENDERING);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Back to idle: stopped, no url. */
    public void reset() {
        stop();
        url = null;
    }

    public void release() {
        reset();
        listener = null;
        display = null;
        ijkMediaPlayer = null;
    }

    public void switchUrl(String url, int arg1, int arg2) {
        this.url = url;
        if (playing) {
            post(VideoEvent.VIDEO_FIRST_RENDERING);
        }
    }

    /** No audio is decoded here. */
    public int getVoicePower() {
        return 0;
    }

    /** Test hook: the engine reports this event code (e.g. 5 buffering, 6 continue). */
    public void postEventForTest(int code) {
        post(code);
    }

    private void post(final int code) {
        handler.post(() -> {
            VideoEvent.EventListener l = listener;
            if (l != null) {
                l.onVideoEvent(code);
            }
        });
    }

    // Called by the native Kronos room, which does not run here.
    public void streamInfoCallback(int state, int arg1, long beginTime, long endTime, String info, int arg2, String userUrl) {
    }

    // Called by the native Kronos room or a Zego custom command with an audit notice; nothing acts on it here.
    public void outerNotifyCallback(String arg1, String arg2, String arg3, int type, String arg5, String arg6) {
    }
}
