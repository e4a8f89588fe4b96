/*
 * Plays one live stream by URL into a TextureView, or in audio-only mode with no view at all. For
 * video, init inflates the layout and waits; onSurfaceTextureAvailable wraps the texture in a
 * Surface and calls startPlay, which builds the VideoPlayer lazily and starts it. For audio, init
 * calls startPlay at once. Player events go to StreamEventDispatcher and to the one registered
 * StreamEventListener, and the first rendered frame passes surface and video sizes to the rounded
 * container. Detaching from the window releases the player, the Surface and the dispatcher
 * timeout.
 */
package com.obronix.common.streamcomponent.api.view.stream;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.streamcomponent.R;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.stream.pushstream.RoomSurfaceControlLayout;

import app.log.AppLog;
import app.stream.track.StreamEventDispatcher;

/**
 * 拉流View
 */

public class FetchStreamFrameView  extends FrameLayout {
    public static final String TAG = FetchStreamFrameView.class.getSimpleName();

    public TextureView mFetchStreamFrameTextureView;
    public RoomSurfaceControlLayout textureViewContainer;
    /**
     * Created when the surface texture becomes available and released together with the player; it
     * is attached as the display only in video mode.
     */
    public Surface mSurface;
    public String mFetchStreamUrl;
    /**
     * Guards initVideoPlayerIfNeed so that only one VideoPlayer exists; release sets it back to
     * false so a later startPlay can build a new one.
     */
    public boolean mIsVideoPlayerInited = false;
    public VideoPlayer mVideoPlayer;
    public View mContentView;
    public Context mContext;
    /**
     * Holds a single listener: registering replaces the previous one, and while it is null neither
     * the dispatcher nor the direct callbacks run.
     */
    public StreamEventListener streamEventListener;
    public int mAngle = 0;
    public boolean mIsAudio;
    /**
     * Holds the size from onSurfaceTextureAvailable; onSurfaceTextureSizeChanged does not update
     * it, so the first-frame layout uses the size at creation.
     */
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    /**
     * Does not call init, so no layout, surface listener or player is set up and the view stays
     * empty.
     */
    public FetchStreamFrameView(Context context) {
        super(context);
    }

    /**
     * When inflated from XML there is no URL, so startPlay finds it empty and playback waits until
     * resetFetchStreamUrl supplies one.
     */
    public FetchStreamFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FetchStreamFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The fields are set before init because init reads mIsAudio to choose between building the
     * view and starting playback at once; angle becomes the container's round-layout radius.
     */
    public FetchStreamFrameView(Context context, String url, int angle, boolean isAudio){
        super(context);
        mFetchStreamUrl = url;
        mAngle = angle;
        mIsAudio = isAudio;
        AppLog.info(TAG,"mFetchStreamUrl = " + mFetchStreamUrl);
        init(context);
    }

    private void init(Context context){
        AppLog.info(TAG,"[init]");
        mContext = context;
        //纯语音进来的时候，不用创建TextureView 相关资源
        if(!mIsAudio) {
            initView();
        }else{
            startPlay();
        }
    }

    private void initView(){
        AppLog.info(TAG,"[initView]");
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.streamcomponent_fetch_stream_frame_view_layout,this);
        initFetchStreamFrameTextureView();
    }

    private void initFetchStreamFrameTextureView(){
        AppLog.info(TAG,"[initFetchStreamFrameTextureView]");
        textureViewContainer = mContentView.findViewById(R.id.textureViewContainer);
        textureViewContainer.setRoundLayoutRadius(mAngle);
        mFetchStreamFrameTextureView = mContentView.findViewById(R.id.fetchStreamTextureView);
        mFetchStreamFrameTextureView.setSurfaceTextureListener(new LiveSurfaceListener());
    }

    private void initVideoPlayerIfNeed(){
        AppLog.info(TAG,"[initVideoPlayerIfNeed] mIsVideoPlayerInited = " + mIsVideoPlayerInited);
        if(mIsVideoPlayerInited){
            return;
        }
        // In video mode this returns without creating a player while the TextureView has no
        // SurfaceTexture yet; onSurfaceTextureAvailable later calls startPlay, which retries.
        SurfaceTexture surfaceTexture = null;
        //纯语音时不需要 surfaceTexture
        if(!mIsAudio){
            surfaceTexture = mFetchStreamFrameTextureView.getSurfaceTexture();
            AppLog.info(TAG,"[initVideoPlayerIfNeed] surfaceTexture = " + surfaceTexture);
            if(surfaceTexture == null){
                return;
            }
        }
        mVideoPlayer = new VideoPlayer(NvwaGlobalContext.getAppContext());
        mVideoPlayer.setEventListener(new MyVideoEventListener());
        mIsVideoPlayerInited = true;
    }

    private void releaseVideoPlayer(){
        // Cancels any pending dispatcher timeout first, even when no player exists.
        StreamEventDispatcher.cancelTimeout();
        AppLog.info(TAG, "[releaseVideoPlayer]");
        if(mVideoPlayer != null){
            stopPlay();
            //需要在播放器release之前，将Surface置空
            mVideoPlayer.setDisplay(null);
            // Once the Surface is released here, video playback needs a new
            // onSurfaceTextureAvailable to create a fresh one.
            if(mSurface != null){
                mSurface.release();
                mSurface = null;
            }
            mVideoPlayer.release();
            mVideoPlayer = null;
            mIsVideoPlayerInited = false;
        }
    }

    /**
     * Does nothing when the player cannot be built yet or the URL is empty. Otherwise it stops any
     * current playback and resets the player before setting the user id, display, live stream type
     * and URL, so a repeated call restarts on the current mFetchStreamUrl.
     */
    private void startPlay(){
        AppLog.info(TAG,"[startPlay]" + mFetchStreamUrl);
        initVideoPlayerIfNeed();
        if(mVideoPlayer != null && !TextUtils.isEmpty(mFetchStreamUrl)){
            stopPlay();
            mVideoPlayer.reset();
            SDKToolkit.setUID(String.valueOf(LiveCommonStorage.getUserId()));
            // Only video mode attaches a display; audio mode plays with none.
            if (!mIsAudio) {
                mVideoPlayer.setDisplay(mSurface);
            }
            mVideoPlayer.setStreamType(VideoPlayer.PlayerStreamType.PLAYER_STREAM_TYPE_LIVE);
            mVideoPlayer.setStreamUrl(mFetchStreamUrl, false);
            mVideoPlayer.start();
        }
    }

    /**
     * Empty URLs and the URL already set are ignored; any other value restarts through startPlay.
     * Example: if the current URL is "a", a call with "a" returns, while a call with "b" stores
     * it, then stops, resets and starts "b".
     */
    public void resetFetchStreamUrl(String newFetchStreamUrl){
        AppLog.info(TAG,"[resetFetchStreamUrl] newFetchStreamUrl = " + newFetchStreamUrl);
        if(TextUtils.isEmpty(newFetchStreamUrl)){
            AppLog.info(TAG,"[resetFetchStreamUrl] newFetchStreamUrl = null，return");
            return;
        }
        if(newFetchStreamUrl.equals(mFetchStreamUrl)){
            return;
        }
        mFetchStreamUrl = newFetchStreamUrl;
        startPlay();
    }

    /**
     * Stops only when the player reports isPlaying, so with no player or an idle one this does
     * nothing.
     */
    private void stopPlay(){
        AppLog.info(TAG, "[stopPlay]");
        if(mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.stop();
        }
    }

    private class LiveSurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            AppLog.info(TAG,"[onSurfaceTextureAvailable] surfaceTexture = " + surface + ", width = " + width + ", height = " + height);
            if(surface == null){
                return;
            }
            // Records the size for the first-frame layout and wraps the texture so startPlay can
            // attach it as the display.
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            mSurface = new Surface(surface);
            startPlay();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            AppLog.info(TAG,"[onSurfaceTextureDestroyed]");
            stopPlay();
            return true;
        }
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    /**
     * 离开页面的时候要释放资源
     */
    public void onDestroy(){
        AppLog.info(TAG,"[onDestroy]");
        releaseVideoPlayer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestroy();
    }

    public String getFetchStreamUrl(){
        return  mFetchStreamUrl;
    }

    public void registStreamEventListener(StreamEventListener streamEventListener){
        this.streamEventListener = streamEventListener;
    }

    /**
     * Returns 0 when no player exists, so callers cannot tell silence from no playback.
     */
    public int getVoicePower(){
        if(mVideoPlayer != null){
            return mVideoPlayer.getVoicePower();
        }
        return 0;
    }

    private class MyVideoEventListener implements VideoEvent.EventListener {
        @Override
        public void onVideoEvent(int eventCode) {

            AppLog.info(TAG + "_onVideoEvent", "eventCode = " + eventCode);
            if (streamEventListener != null) {
                StreamEventDispatcher.onStreamEvent(streamEventListener, eventCode);
            }
            switch (eventCode) {
                // 首帧渲染
                case VideoEvent.VIDEO_FIRST_RENDERING:
                    AppLog.info(TAG,"VideoEvent.VIDEO_FIRST_RENDERING");
                    // The size calls run only when the inner media player is present; without it
                    // neither the container resize nor the first-frame callbacks fire.
                    if(mVideoPlayer.ijkMediaPlayer != null){
                        // The container is null in audio mode, where no layout is inflated, so
                        // only the listener is told.
                        if(textureViewContainer != null){
                            textureViewContainer.setLayoutSize(mSurfaceWidth,
                                    mSurfaceHeight, mVideoPlayer.ijkMediaPlayer.getVideoWidth(),
                                    mVideoPlayer.ijkMediaPlayer.getVideoHeight());
                        }
                        if (streamEventListener != null) {
                            streamEventListener.onFirstVideoFrame();
                            streamEventListener.onGetVideoWH(mVideoPlayer.ijkMediaPlayer.getVideoWidth(),mVideoPlayer.ijkMediaPlayer.getVideoHeight());
                        }
                    }

                    break;
                // 开始缓冲
                case VideoEvent.STREAM_BUFFERING:
                    if(streamEventListener!=null){
                        streamEventListener.onStreamBuffering();
                    }
                    break;
                // 缓冲结束
                case VideoEvent.STREAM_CONTINUE:
                    if(streamEventListener!=null){
                        streamEventListener.onStreamContinue();
                    }
                    break;

            }
        }
    }

    /**
     * Like resetFetchStreamUrl, this updates mFetchStreamUrl, so getFetchStreamUrl returns the new
     * URL.
     */
    public void switchUrl(String url){
        AppLog.info(TAG, "[switchUrl:]" + url);
        // With no player the call is ignored and mFetchStreamUrl stays unchanged. Unlike
        // startPlay, the new URL goes to the player's own switch with no stop or reset.
        if (mVideoPlayer != null) {
            mVideoPlayer.switchUrl(url, 0, 0);
            mFetchStreamUrl = url;
        }
    }

}
