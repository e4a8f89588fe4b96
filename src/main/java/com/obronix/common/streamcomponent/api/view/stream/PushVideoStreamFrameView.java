/*
 * Shows and drives the camera preview for an outgoing live stream. A TextureView sits inside a
 * RoomSurfaceControlLayout that rounds its corners and scales it to the preview size. The
 * constructor stores the URL, user id, slot, corner radius and anchor flag, then calls init, which
 * inflates the layout, installs a surface listener and creates the stream manager. When the
 * texture's surface becomes available, it is wrapped in a Surface, bound to the manager and
 * reported through isSurfaceReady. startPreview and startPushStream wait on that subject and start
 * work whenever it reports true, while destroying the surface reports false and stops sending and
 * preview.
 */
package com.obronix.common.streamcomponent.api.view.stream;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import torviNor.beauty.BeautyManager;

import com.quavatro.meelivevideo.utilities.FastServerSelector;
import com.obronix.common.streamcomponent.R;
import com.obronix.common.streamcomponent.stream.pushstream.RoomSurfaceControlLayout;

import app.log.AppLog;
import app.stream.push.PushStreamManager;

import java.util.Objects;

import rx.functions.Func1;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.Subscriber;

public class PushVideoStreamFrameView extends PushStreamFrameView {

    public TextureView mPushStreamTextureView;
    public SurfaceTexture mSurfaceTexture;
    public Surface mSurface;
    public int mSurfaceWidth;
    public int mSurfaceHeight;

    public static final String TAG = "PushVideoStreamFrameView";

    public View mContentView;
    public RoomSurfaceControlLayout textureViewContainer;
    /**
     * Set when the texture's surface is torn down; startPreview and startPushStream then reinstall
     * the surface listener before waiting on the subject.
     */
    public boolean isSurfaceDestroyed = false;
    /**
     * Holds the latest surface state; as a BehaviorSubject it hands a subscriber that arrives
     * after the surface is ready the last true at once.
     */
    public BehaviorSubject<Boolean> isSurfaceReady = BehaviorSubject.create();

    /**
     * Fields are assigned before init because init reads mAngle, mSlot, mIsAnchor and
     * mPushStreamUrl; the user id is kept as its decimal string.
     */
    public PushVideoStreamFrameView(Context context, long mUserId, String mPushStreamUrl, int mSlot, int mAngle, boolean mIsAnchor) {
        super(context);
        this.mPushStreamUrl = mPushStreamUrl;
        this.mPushUserId = String.valueOf(mUserId);
        this.mAngle = mAngle;
        this.mSlot = mSlot;
        this.mIsAnchor = mIsAnchor;
        init(context);
    }

    /**
     * Must run after the layout is inflated into mContentView; the container's corner radius comes
     * from mAngle.
     */
    private void initPushStreamTextureView() {
        textureViewContainer = (RoomSurfaceControlLayout) mContentView.findViewById(R.id.textureViewContainer);
        textureViewContainer.setRoundLayoutRadius(mAngle);
        mPushStreamTextureView = (TextureView) mContentView.findViewById(R.id.pushStreamTextureView);
        registerSurface();
    }

    /**
     * Nothing happens until subscribed: subscribing sets the listener on the TextureView,
     * replacing any earlier one, and the listener then emits one value per availability callback.
     * This observable never completes.
     */
    private Observable<Boolean> initSurfaceListener() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                mPushStreamTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                        AppLog.info(TAG, "[onSurfaceTextureAvailable] surfaceTexture = " + surfaceTexture
                                + ", width = " + i
                                + ", height = " + i1);
                        // A null texture reports not ready without touching the stored surface or
                        // sizes.
                        if (surfaceTexture == null) {
                            subscriber.onNext(false);
                            return;
                        }
                        isSurfaceDestroyed = false;
                        mSurfaceTexture = surfaceTexture;
                        mSurface = new Surface(mSurfaceTexture);
                        mSurfaceWidth = i;
                        mSurfaceHeight = i1;
                        // Sizes the container from the new surface before binding it, so the
                        // layout uses the fresh width and height.
                        displayPushStreamFrame(mPushStreamUrl);
                        if (mPushStreamManager != null) {
                            mPushStreamManager.bindSurface(mSurface, i, i1);
                        }
                        subscriber.onNext(true);
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                        AppLog.info(TAG, "[onSurfaceTextureDestroyed]");
                        // Publishes false before stopping, so the filters in startPreview and
                        // startPushStream drop it and nothing restarts on it.
                        isSurfaceReady.onNext(false);
                        isSurfaceDestroyed = true;
                        if (mPushStreamManager != null) {
                            mPushStreamManager.stopSendAndPreview();
                        }
                        // Returning true lets the TextureView release the SurfaceTexture itself;
                        // the mSurface wrapper is released only in onDestroy.
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                        AppLog.info(TAG, "[onSurfaceTextureSizeChanged]");
                        if (mPushStreamManager != null) {
                            // Only the manager learns the new size; the container keeps the size
                            // from the last displayPushStreamFrame call.
                            mPushStreamManager.setScreenSize(i, i1);
                        }
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                    }
                });
            }
        });
    }

    /**
     * Forwards every value of a fresh listener subscription into isSurfaceReady; calling it again
     * adds another subscription whose listener replaces the previous one on the TextureView.
     */
    private void registerSurface() {
        initSurfaceListener().subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                isSurfaceReady.onNext(aBoolean);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppLog.error("push stream", Objects.requireNonNull(throwable.getMessage()));
            }
        });
    }

    /**
     * Stores the URL even when it is empty or no surface exists yet, and sizes the container only
     * when both are present. The video size comes from the manager's preview size when that is a
     * two-element array, index 1 as width and index 0 as height; preview {720, 1280} gives a 1280
     * by 720 video, while null makes the video equal to the surface size.
     */
    public void displayPushStreamFrame(String pushStreamUrl) {
        AppLog.error(TAG, "[displayPushStreamFrame] pushStreamUrl = " + pushStreamUrl);
        this.mPushStreamUrl = pushStreamUrl;
        if (TextUtils.isEmpty(mPushStreamUrl)) {
            return;
        }
        if (mSurface == null) {
            AppLog.error(TAG, "[displayPushStreamFrame] mSurface = null");
            return;
        }

        int[] ints = mPushStreamManager.getPreviewSize();
        if (ints != null && ints.length == 2) {
            AppLog.info(TAG, "WH = " + ints[1] + ", " + ints[0]);
        }
        // Show type 0 selects the default centred layout in RoomSurfaceControlLayout.
        textureViewContainer.setVideoLayoutInfo(0, mSurfaceWidth, mSurfaceHeight, ints != null && ints.length == 2 ? ints[1] : mSurfaceWidth, ints != null && ints.length == 2 ? ints[0] : mSurfaceHeight);
    }


    @Override
    public void enableBeauty(boolean enable) {
        if (mPushStreamManager != null) {
            mPushStreamManager.enableBeauty(enable);
        }
    }

    @Override
    public BeautyManager getBeautyManager() {
        // Null when no manager exists.
        return mPushStreamManager != null ? mPushStreamManager.getBeautyManager() : null;
    }

    @Override
    public void init(Context context) {
        // Inflated with this view as parent, so the layout's contents become children of this
        // frame and mContentView refers to this view.
        mContentView = LayoutInflater.from(context).inflate(R.layout.streamcomponent_push_stream_frame_view_layout, this);
        initPushStreamTextureView();
        // Keeps a manager that already exists instead of creating a second one.
        if (mPushStreamManager == null) {
            mPushStreamManager = new PushStreamManager(context, mSlot, mIsAnchor, false);
        }
        FastServerSelector.getInstance().preloadLiveStream(new String[]{mPushStreamUrl});
        // The URL reaches the manager before any preview is started.
        mPushStreamManager.setUrlParameterBeforeStartPreview(mPushStreamUrl);
    }


    @Override
    public boolean isSupport(int param) {
        return mPushStreamManager.isSupported(param);
    }

    @Override
    public void onDestroy() {
        // Releases the Surface wrapper after the superclass teardown and clears it, so a later
        // displayPushStreamFrame returns early.
        super.onDestroy();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void setBeautyMode(int modeType) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setBeautyMode(modeType);
        }
    }

    @Override
    public void setParamBeauty(int type, float param) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setParamBeauty(type, param);
        }
    }

    @Override
    public void setParamFaceReshape(int type, float param) {
        if (mPushStreamManager != null) {
            mPushStreamManager.setParam(type, param);
        }
    }

    @Override
    public void setParamFilter(String filterName, float param) {
        if (mPushStreamManager != null) {
            mPushStreamManager.loadResourcePath(filterName, param);
        }
    }

    @Override
    public Observable<Boolean> startPreview() {
        // A destroyed surface needs the listener reinstalled; otherwise the subject would never
        // report true again.
        if (isSurfaceDestroyed) {
            registerSurface();
        }
        // The returned chain is cold: nothing starts until the caller subscribes. After that,
        // startPreview runs once for every true the subject emits, including the cached one.
        return isSurfaceReady.doOnNext(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                aBoolean.booleanValue();
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                // 只放行 Surface 就绪的状态
                return aBoolean;
            }
        }).doOnNext(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mPushStreamManager.startPreview();
            }
        });
    }

    @Override
    public Observable<Boolean> startPushStream() {
        if (isSurfaceDestroyed) {
            registerSurface();
        }
        return isSurfaceReady.doOnNext(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                aBoolean.booleanValue();
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                // 只放行 Surface 就绪的状态
                return aBoolean;
            }
        }).doOnNext(new rx.functions.Action1<Boolean>() {
            // Pushes to whatever URL is held when the value arrives, which displayPushStreamFrame
            // may have changed, together with the stored user id.
            @Override
            public void call(Boolean aBoolean) {
                AppLog.info(TAG, "startPushStream" + "---mPushStreamUrl:" + mPushStreamUrl);
                mPushStreamManager.startPush(mPushStreamUrl, mPushUserId, true);
            }
        });
    }

    @Override
    public void switchCamera() {
        if (mPushStreamManager != null) {
            mPushStreamManager.switchCamera();
        }
    }
}
