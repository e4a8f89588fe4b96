/*
 * Implements a texture-based ZegoVideoFilter that sits between capture and mClient: each frame
 * arrives in onProcessCallback, and whatever texture results is passed on to the client. In camera
 * mode the frame is read back from the GPU as RGBA, converted to NV21 for face detection, run
 * through the native EffectsNative handle for beauty, reshape, colour filter and sticker effects,
 * then redrawn through GLDrawer2D. In picture mode a PNG loaded from a path replaces the camera
 * image. Setter methods only store values and raise dirty flags, and processIkcvEffects consumes
 * those flags on the render path, turning them into JSON parameters for the native handle. The
 * expected call order is allocateAndStart, then frames, then stopAndDeAllocate, which frees the
 * native handle, framebuffer, drawer and textures and ends the audio-level polling loop started by
 * setSendPic.
 */
package com.quavatro.meelivevideo.zego;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.quavatro.inke.effects.EffectsNative;
import com.quavatro.inke.effects.IKCVEffectsListener;
import com.quavatro.meelivevideo.IKCVAssetsHelper;
import com.quavatro.meelivevideo.YUVTools;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.serenegiant.glutils.GLDrawer2D;
import com.serenegiant.glutils.GLHelper;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers itself with EffectsNative.addListener in initIkcvEffect, and passes itself to
 * EffectsNative.init together with the name of its loadImage method.
 */
public class VideoFilterGlTexture2dDemo extends ZegoVideoFilter implements IKCVEffectsListener {
    private static final String TAG = "ljc";

    /**
     * Four corner positions in clip space, paired index for index with TEXCOORD: (1,1) with (1,1),
     * (-1,1) with (0,1), (1,-1) with (1,0) and (-1,-1) with (0,0), so the whole texture covers the
     * whole viewport with no flip.
     */
    public final static float VERTICES[] = {1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f};
    public final static float TEXCOORD[] = {1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Static, so one switch covers every instance; onProcessCallback skips detectProcess whenever
     * it is false.
     */
    public static boolean _isEnableFaceReshape = true; //whether face reshape is enabled
    /**
     * Static and set by allocateAndStart. onFirstRender creates the native effect handle only when
     * it is true; otherwise mEffectHandle stays -1 and processIkcvEffects is skipped for every
     * frame.
     */
    public static boolean _isNEFilesLoadSucceed = false;

    public ZegoVideoFilter.Client mClient = null;
    public ZegoLiveRoom mCurZegoLiveRoom = null;
    /**
     * Supplied by loadBeautyResPath and used as resourceRoot when Maidian.appName is "inke"; for
     * that app it must be set before allocateAndStart, or the resources are never marked as
     * loaded.
     */
    public static String beautyResPath = null;
    /**
     * External files directory that allocateAndStart copied the assets into; used as resourceRoot
     * for every other appName.
     */
    public static String publicStrdir = null;

    /**
     * Indexes 0 to 7 into both paramBeautyReshape20 and ikcv_beauty_keys20; setBeautyReshape20
     * stores a value in the slot of the same number, and processIkcvEffects pairs slot i with key
     * i.
     */
    public static final int BEAUTY_FACE_THIN20 = 0;
    public static final int BEAUTY_FACE_LITTLE20 = 1;
    public static final int BEAUTY_FACE_NARROW20 = 2;
    public static final int BEAUTY_EYE_ENLARGE20 = 3;
    public static final int BEAUTY_NOSE_THIN20 = 4;
    public static final int BEAUTY_MOUTH20 = 5;
    public static final int BEAUTY_CHIN20 = 6;
    public static final int BEAUTY_FOREHEAD20 = 7;

    /**
     * Selects the 2.0 path (separate white, smooth and reshape effects) over the 1.0 path (one
     * combined effect) in processIkcvEffects. enableBeauty10 and enableBeauty20 are one-shot
     * requests: processIkcvEffects clears each one before sending the matching mode switch to the
     * native handle.
     */
    public boolean isUseNeBeauty20 = false;
    public boolean enableBeauty10 = false;
    public boolean enableBeauty20 = false;

    /**
     * When true, onProcessCallback sends the picture at mSendPicPath instead of the camera frame;
     * mPreSendPicPath remembers the last path loaded, so the PNG is decoded only when the path
     * changes.
     */
    public boolean mIsSendPic = false;
    public String mSendPicPath;
    public String mSendHLPicPath;
    public String mPreSendPicPath;

    /**
     * GL texture ids of the loaded picture and of its alternate picture, -1 while none is loaded;
     * stopAndDeAllocate deletes them and resets them to -1.
     */
    public int sendPicTexId = -1;
    public int sendHLPicTexId = -1;
    public GLDrawer2D mDrawer = null;
    /**
     * mTexMatrix fits the picture to the output aspect ratio, mTexHLMatrix is only ever reset to
     * identity, and mTexDisplayMatrix is identity from the constructor and redraws processed
     * camera frames.
     */
    public final float[] mTexMatrix = new float[16];
    public final float[] mTexHLMatrix = new float[16];
    public final float[] mTexDisplayMatrix = new float[16];
    /**
     * Runs the audio-level polling loop from setSendPic; being single-threaded, it runs at most
     * one task at a time.
     */
    public ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Latest capture sound level, written by the polling loop every 300 ms and compared against 10
     * in onProcessCallback to choose the alternate picture. needRefreshAudioLevel keeps that loop
     * alive, and stopAndDeAllocate clears it.
     */
    public float mCurAudioLevel = 0f;
    public boolean  needRefreshAudioLevel = false;
    public  boolean isPublishAudioMute = false;

    /**
     * Framebuffer object used only by readPixels to read a texture back; 0 means not yet created,
     * and onFirstRender creates it once.
     */
    public int _frameBufferHandle = 0;


    public boolean mCameraIsFront = true;
    public boolean mCameraisCapMirror = true;

    public boolean mEnBeauty = false;

    /**
     * mCurSmooth and mCurWhiten feed the 1.0 combined effect, while mCurSmooth20 and mCurWhiten20
     * feed the separate 2.0 effects.
     */
    public float mCurSmooth = 0f;
    public float mCurWhiten = 0f;
    public float mCurSmooth20 = 0f;
    public float mCurWhiten20 = 0f;
    public float mCurLargeEye = 0f;
    public float mCurShrinkFace = 0f;
    public float mCurShrinkJaw = 0f;
    /**
     * Has ten slots, of which processIkcvEffects sends only the first eight, each under the
     * ikcv_beauty_keys20 key of the same index.
     */
    public float paramBeautyReshape20[] = new float[10];
    /**
     * Ten reshape strengths sent with the 1.0 effect, slot i under key ikcv_reshape_keys[i];
     * setFaceParam writes the slot given by its type argument.
     */
    public float paramReshape[] = new float[]{0f,0f,0f,0f,0f,0f,0f,0f,0f,0f};

    public String ikcv_beauty_keys20[] = {"reshape_facethin", "reshape_facelittle", "reshape_facenarrow",
            "reshape_eyeenlarge", "reshape_nosethin", "reshape_mouth", "reshape_chin", "reshape_forehead"};

    public String ikcv_reshape_keys[] = {"reshape_facethin", "reshape_eyeenlarge", "reshape_forehead", "reshape_nosethin", "reshape_mouth","reshape_facelittle",
            "reshape_chin", "reshape_facenarrow", "reshape_cheek", "reshape_jaw"};
    public float mCurFilterValue = 0f;
    public boolean mCurFilterChanged = false;

    /**
     * Reset to true by allocateAndStart, so each session reallocates its buffers on its first
     * camera frame.
     */
    public boolean isFirstRender = true;

    /**
     * Dirty flags: each setter raises one, and processIkcvEffects sends the matching JSON on the
     * next processed frame and lowers it. They start true so that the first frame pushes the
     * initial values.
     */
    public boolean mCurBeautyChanged = true;
    public boolean mCurBeautyReshapeChanged20 = true;
    public boolean mCurBeautyWhiteChanged20=true;
    public boolean mCurBeautySmoothChanged20=true;

    public boolean mIsFourVideo = false;
    public boolean mIsLoadDetectResource = false;
    public boolean mGiftPathChanged = false;
    public boolean isFaceGift = false;
    public String giftPath = null;
    /**
     * Per-frame scratch space allocated in onFirstRender for the first frame's size. buffer and
     * bufferData hold width*height*4 RGBA bytes and bufferYUV holds width*height*3/2 NV21 bytes;
     * for 720x1280 that is 3,686,400 and 1,382,400 bytes.
     */
    public ByteBuffer buffer;
    public byte[] bufferYUV = null;
    public byte[] bufferData = null;
    /**
     * Native effect instance, where -1 means none; onProcessCallback checks it before
     * processIkcvEffects, and stopAndDeAllocate checks it before uninit.
     */
    public int mEffectHandle = -1;
    /**
     * Carries both the 1.0 beauty parameters and the colour filter parameters; the JSON keys in
     * each call tell them apart.
     */
    public final int EFFECT_FACE_BEAUTY = 4003;//美颜相机滤镜效果
    /**
     * onFirstRender sets both matrices to identity scaled by -1 on y, which is a vertical flip.
     * effectMat4 goes with each process call and effectOutputMat4 is handed to setOutput, so both
     * must be filled before initIkcvEffect runs.
     */
    public float[] effectMat4 = new float[16];

    public float[] effectOutputMat4 = new float[16];
    /**
     * Paths derived from resourceRoot in initIkcvEffect; they are null until then.
     */
    public String resourceRoot;
    public String reshapeModelFile;
    public final int COUNT_DETECT_FACE_POINT = 106;
    public String whiteFilePath;
    public String mFilterPath = null;

    public String whiteFilePath20 ;
    public String smoothFilePath20 ;
    public String reshapeFilePath20 ;

    /**
     * Native effect ids for the 2.0 path: white, smooth and reshape, each enabled, disabled or
     * updated on its own.
     */
    public final int IKCV_EFFECTS_WHITE20 = 4006;
    public final int IKCV_EFFECTS_SMOOTH20 = 4005;
    public final int IKCV_EFFECTS_BEAUTY20 = 4010;

    /**
     * Only the display matrix needs a value before the first frame; every other GL resource waits
     * for onFirstRender.
     */
    public VideoFilterGlTexture2dDemo() {
        Matrix.setIdentityM(mTexDisplayMatrix, 0);
    }

    /**
     * Passes an NV21 frame to the native detector with the frame rotation and the current
     * wall-clock time in milliseconds. The only caller passes rotation 0, which getDeviceRotation
     * maps to 0 degrees and getDetectRotation to CLOCK_ROTATE_0.
     */
    private void detectProcess(byte[] buffer_yuv, int width, int height, int rotation, boolean isMirror){
        // Converts the orientation code into degrees for the current camera facing; for example,
        // code 1 gives 90 on the front camera and 270 on the back camera.
        rotation = getDeviceRotation(rotation, mCameraIsFront) % 360;
        // detect
        EffectsNative.detect(mEffectHandle, buffer_yuv, width, height,
                0, getDetectRotation(rotation).ordinal(), getDetectRotation(180).ordinal(), isMirror, System.currentTimeMillis()
        );

    }

    /**
     * Static, so it changes the behaviour of every instance from the next frame on.
     */
    public static void enableFaceReshape(boolean is_enable){
        _isEnableFaceReshape = is_enable;
        SDKToolkit.INKELOGE(TAG,"VideoFilterGLTex2D::enableFaceReshape: " +is_enable);
    }

    /**
     * Maps degrees to the native rotation enum; any value other than 0, 90, 180 or 270 falls back
     * to CLOCK_ROTATE_0, so 45 is treated as 0.
     */
    private EffectsNative.frameRotate getDetectRotation(int rotation){
        switch (rotation) {
            case 90:
                return EffectsNative.frameRotate.CLOCK_ROTATE_90;
            case 180:
                return EffectsNative.frameRotate.CLOCK_ROTATE_180;
            case 270:
                return EffectsNative.frameRotate.CLOCK_ROTATE_270;
            case 0:
                return EffectsNative.frameRotate.CLOCK_ROTATE_0;
        }
        return EffectsNative.frameRotate.CLOCK_ROTATE_0;
    }

    /**
     * Logs only the first pending GL error and returns true, because the loop body returns at
     * once; any further queued errors stay for the next glGetError call. Returns false when no
     * error is pending.
     */
    public static boolean glCheckError(final String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            SDKToolkit.INKELOGE(TAG, op + ": glError 0x" + Integer.toHexString(error));
            return true;
        }
        return false;
    }

    /**
     * Creates the native effect instance only while mEffectHandle is -1, so later calls do nothing
     * and the sizes from the first call hold for the whole session.
     */
    private void initIkcvEffect(int width, int height, boolean isEnableFaceReshape) {
        SDKToolkit.INKELOGE(TAG,"VideoFilterGLTex2D::initNeptune");

        if (mEffectHandle == -1) {
            // init

            mEffectHandle = EffectsNative.init(
                    this,
                    "loadImage",
                    width,
                    height,
                    SDKToolkit.getApplicationContext().getAssets()
            );
            // Relies on effectOutputMat4, which onFirstRender fills with a vertical flip before
            // calling this method.
            EffectsNative.setOutput(
                    mEffectHandle, width, height,
                    -1,
                    effectOutputMat4
            );

            EffectsNative.addListener(mEffectHandle, this, 0);

            // The resource root depends on the host app name: beautyResPath for "inke", otherwise
            // the directory that allocateAndStart copied the assets into.
            if (Maidian.appName.equals("inke")) {
                resourceRoot = beautyResPath;
                SDKToolkit.INKELOGE(TAG,"VideoFilterGLTex2D::initNeptune:appName == inke resourceRoot:" + resourceRoot);

            }else{
                resourceRoot = publicStrdir;
                SDKToolkit.INKELOGE(TAG,"VideoFilterGLTex2D::initNeptune:appName == other resourceRoot:" + resourceRoot);

            }

            reshapeModelFile = resourceRoot + File.separator + "face_reshape_sensetime.model";
            whiteFilePath = resourceRoot + File.separator + "face_white.png";

            EffectsNative.initDetector(mEffectHandle,
                    resourceRoot,
                    EffectsNative.d,
                   null);

            // The 2.0 white effect gets the directory itself, while smooth and reshape get zip
            // archive paths inside it.
            whiteFilePath20 = resourceRoot;
            smoothFilePath20 = resourceRoot+"/smooth.zip";
            reshapeFilePath20 = resourceRoot + File.separator + "face_reshape_zip.zip";

            // Raises the enable request for the current mode plus the matching dirty flags, so the
            // next processIkcvEffects call switches the native handle into that mode and sends
            // every current value.
            setEnableBeauty20(isUseNeBeauty20);
        }
    }

    /**
     * Turns an orientation code from 0 to 3 into degrees. Codes 1 and 2 swap between cameras: code
     * 2 gives 270 on the front camera and 90 on the back, and code 1 the reverse. Code 3 gives
     * 180, and 0 or any unknown code gives 0.
     */
    private int getDeviceRotation(int orientation, boolean isFacingFront) {
        switch (orientation) {
            case 3:
                return 180;
            case 2:
                if (isFacingFront) {
                    return 270;
                } else {
                    return 90;
                }
            case 1:
                if (isFacingFront) {
                    return 90;
                } else {
                    return 270;
                }
            case 0:
                return 0;
            default:
                return 0;

        }
    }

    /**
     * Allocates per-session GL and CPU resources on the first camera frame. The framebuffer and
     * drawer are created only if missing, because the picture branch of onProcessCallback may
     * already have created the drawer. The byte buffers are sized from this frame and are not
     * resized later.
     */
    private void onFirstRender(int width, int height) {
        if (_frameBufferHandle == 0) {
            int frameBuffer[] = new int[1];
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
            _frameBufferHandle = frameBuffer[0];
        }
        if (mDrawer == null) {
            mDrawer = new GLDrawer2D(VERTICES, TEXCOORD, false);
            mDrawer.initRenderTex(width, height);

        }
        buffer = ByteBuffer.allocate(width * height * 4);
        bufferData = new byte[buffer.capacity()];
        bufferYUV = new byte[width * height * 3 / 2];
        // Both matrices must be filled before initIkcvEffect, which hands effectOutputMat4 to the
        // native setOutput.
        Matrix.setIdentityM(effectMat4, 0);
        Matrix.scaleM(effectMat4, 0, 1f, -1f, 1f);

        Matrix.setIdentityM(effectOutputMat4, 0);
        Matrix.scaleM(effectOutputMat4, 0, 1f, -1f, 1f);

        // Without the resource files the effect handle is never created, so camera frames are
        // still read back and redrawn but processIkcvEffects is skipped.
        if(_isNEFilesLoadSucceed)
            initIkcvEffect(width, height, _isEnableFaceReshape);
        else
            SDKToolkit.INKELOGE(TAG, "VideoFilterGLTex2D NE files is not copy to cache!");
        glCheckError("VideoFilterGLTex2D::onFirstRender");
        SDKToolkit.INKELOGE(TAG, "VideoFilterGLTex2D::onFirstRender");

    }

    /**
     * Sends every pending parameter change to the native handle, then renders srcTexture through
     * it and returns the output texture id. A pending mode switch goes first, so the parameter
     * updates that follow land in the newly active effects. Filter and sticker updates apply in
     * either mode.
     */
    private int processIkcvEffects(int srcTexture, int width, int height) {
        if(isUseNeBeauty20) {
            if (enableBeauty20) {
                enableBeauty20 = false;
                enableBeauty20();
            }
            try {
                // Each 2.0 flag is lowered before its JSON is built, so a JSONException drops that
                // update until the setter raises the flag again.
                if (mCurBeautyWhiteChanged20) {
                    mCurBeautyWhiteChanged20 = false;
                    JSONObject jsonObjectKVInner = new JSONObject();
                    jsonObjectKVInner.put("resource_path", whiteFilePath20);
                    jsonObjectKVInner.put("beauty_white", mCurWhiten20);
                    String strParam = jsonObjectKVInner.toString();
                    EffectsNative.applyEffectParam(
                            mEffectHandle,
                            IKCV_EFFECTS_WHITE20,
                            true,
                            strParam,
                            0
                    );
                }
                if(mCurBeautySmoothChanged20){
                    mCurBeautySmoothChanged20 = false;
                    JSONObject jsonObjectKVInner = new JSONObject();
                    jsonObjectKVInner.put("resource_path", smoothFilePath20);
                    jsonObjectKVInner.put("beauty_smooth", mCurSmooth20);

                    String strParam = jsonObjectKVInner.toString();
                    EffectsNative.applyEffectParam(
                            mEffectHandle,
                            IKCV_EFFECTS_SMOOTH20,
                            true,
                            strParam,
                            0
                    );
                }
                if (mCurBeautyReshapeChanged20) {
                    mCurBeautyReshapeChanged20 = false;
                    JSONObject jsonObjectKVInner = new JSONObject();
                    jsonObjectKVInner.put("resource_path", reshapeFilePath20);
                    // Only the eight 2.0 keys are sent; for example, paramBeautyReshape20[3] goes
                    // out under reshape_eyeenlarge.
                    for (int i = 0; i < 8; i++) {
                        jsonObjectKVInner.put(ikcv_beauty_keys20[i], paramBeautyReshape20[i]);
                    }
                    String strParam = jsonObjectKVInner.toString();
                    EffectsNative.applyEffectParam(
                            mEffectHandle,
                            IKCV_EFFECTS_BEAUTY20,
                            true,
                            strParam,
                            0
                    );
                }
            }catch (Exception E){
                E.printStackTrace();
            }

        }else {
            if(enableBeauty10) {
                enableBeauty10 = false;
                enableBeauty10();
            }
            // The 1.0 effect receives smoothing, whitening and all ten reshape strengths in one
            // JSON object. The flag is lowered after the try block, so it is cleared even when
            // building the JSON fails.
            if(mCurBeautyChanged){
                JSONObject jsonObjectKVInner = new JSONObject();
                try {
                    jsonObjectKVInner.put("resource_path", resourceRoot);
                    jsonObjectKVInner.put("temp_path", resourceRoot);
                    jsonObjectKVInner.put("white_path",whiteFilePath);
                    jsonObjectKVInner.put("beauty_smooth", mCurSmooth);
                    jsonObjectKVInner.put("beauty_white", mCurWhiten);
                    for (int i = 0; i < 10; i++) {
                        jsonObjectKVInner.put(ikcv_reshape_keys[i], paramReshape[i]);
                    }

                    String strParam = jsonObjectKVInner.toString();
                    SDKToolkit.INKELOGE(TAG, "[VideoFilterGlTexture2dDemo mCurBeautyChanged] strParam:" + strParam);
                    EffectsNative.applyEffectParam(
                            mEffectHandle,
                            EFFECT_FACE_BEAUTY,
                            true,
                            strParam,
                            0
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCurBeautyChanged = false;
            }
        }
        // The colour filter shares the EFFECT_FACE_BEAUTY id; filter_path is included only after
        // loadFilter has supplied one, and beauty_filter carries mCurFilterValue.
        if(mCurFilterChanged){
            JSONObject jsonObjectKVInner = new JSONObject();
            try {
                jsonObjectKVInner.put("resource_path", resourceRoot);
                jsonObjectKVInner.put("temp_path", resourceRoot);
                jsonObjectKVInner.put("white_path",whiteFilePath);
                if (mFilterPath != null){
                    jsonObjectKVInner.put("filter_path", mFilterPath);
                }
                jsonObjectKVInner.put("beauty_filter", mCurFilterValue);
                String strParam = jsonObjectKVInner.toString();
                SDKToolkit.INKELOGE(TAG, "[VideoFilterGlTexture2dDemo mCurFilterChanged] strParam:" + strParam);
                EffectsNative.applyEffectParam(
                        mEffectHandle,
                        EFFECT_FACE_BEAUTY,
                        true,
                        strParam,
                        0
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCurFilterChanged = false;
        }
        // A non-empty giftPath enables effect 5003 with that path, while a null or empty one
        // disables it with an empty parameter string.
        if(mGiftPathChanged){
            if(giftPath != null && !giftPath.isEmpty()){
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("path", giftPath);
                    String strParam = jsonObject.toString();
                    EffectsNative.applyEffectParam(mEffectHandle, 5003,true, strParam, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                EffectsNative.applyEffectParam(mEffectHandle, 5003, false, "", 0);
            }
            mGiftPathChanged = false;
        }
        // Renders with effectMat4, the vertical flip, and a millisecond timestamp; the returned id
        // replaces the frame texture in onProcessCallback.
        return EffectsNative.process(mEffectHandle, srcTexture, effectMat4, System.currentTimeMillis());
    }

    /**
     * Attaches texture_id to the shared framebuffer and reads it into buffer as RGBA, then
     * detaches it and restores the default framebuffer so later draws are unaffected. buffer must
     * hold viewWidth*viewHeight*4 bytes; clear resets its position to 0 so the caller's get starts
     * at the first pixel.
     */
    private void readPixels(int texture_id, ByteBuffer buffer, int viewWidth, int viewHeight) {
        buffer.clear();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _frameBufferHandle);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture_id, 0);
        GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        buffer.clear();
    }

    /**
     * Starts a session: stores the client that receives processed frames, forces first-render
     * setup, makes the next frame resend beauty and filter parameters, and makes sure the effect
     * resources exist on disk.
     */
    @Override
    public void allocateAndStart(Client client) {
        SDKToolkit.INKELOGE(TAG,"allocateAndStart in tex2d");
        mCurBeautyChanged = true;
        mClient = client;
        isFirstRender = true;
        mCurBeautyChanged = true;
        mCurFilterChanged = true;

        String[] ne_files = {"face_reshape_eagle.model","face_white.png","face_white_new.png",
                 "face_mask_.png","face_reshape_zip.zip",
                "libgbdfbmjnfou_32.so","libgbdfefufdu98.so"};
        // Once the static flag is true, later sessions skip this block. For "inke" the files
        // already live at beautyResPath, so only that path's presence is checked. For any other
        // app the listed assets are copied into the external files directory, and the copy result
        // becomes the flag.
        if(!_isNEFilesLoadSucceed){
            if(beautyResPath != null && (Maidian.appName.equals("inke"))){
                _isNEFilesLoadSucceed = true;
            }else if(!(Maidian.appName.equals("inke"))){
                String strdir= SDKToolkit.getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
                _isNEFilesLoadSucceed = IKCVAssetsHelper.copyResources(SDKToolkit.getApplicationContext(), ne_files, strdir);
                publicStrdir = strdir;

            }
        }
    }

    /**
     * Turns the camera processing path on or off; when false, onProcessCallback passes the camera
     * texture through untouched.
     */
    public void enableBeauty(boolean isEnable) {
        Log.e(TAG,"2dDemo enableBeauty:"+isEnable);
        this.mEnBeauty = isEnable;
    }
    /**
     * Switches the native handle to the 1.0 path: it disables the three 2.0 effects, then enables
     * the combined effect with reshape_enable and smooth_enable set to 1. Any exception is printed
     * and the remaining steps are skipped.
     */
    public void enableBeauty10() {
        try {
            JSONObject jsonObjectKVInner = new JSONObject();
            jsonObjectKVInner.put("resource_path", whiteFilePath20);
            String strParam = jsonObjectKVInner.toString();
            EffectsNative.applyEffectParam(
                    mEffectHandle,
                    IKCV_EFFECTS_WHITE20,
                    false,
                    strParam,
                    0
            );
            JSONObject jsonObjectKVInner1 = new JSONObject();
            jsonObjectKVInner1.put("resource_path", smoothFilePath20);
            String strParam1 = jsonObjectKVInner1.toString();
            EffectsNative.applyEffectParam(
                    mEffectHandle,
                    IKCV_EFFECTS_SMOOTH20,
                    false,
                    strParam1,
                    0
            );
            JSONObject jsonObjectKVInner2 = new JSONObject();
            jsonObjectKVInner2.put("resource_path", reshapeFilePath20);
            String strParam2 = jsonObjectKVInner2.toString();
            EffectsNative.applyEffectParam(
                    mEffectHandle,
                    IKCV_EFFECTS_BEAUTY20,
                    false,
                    strParam2,
                    0
            );
            JSONObject jsonObjectKVInner3 = new JSONObject();
            jsonObjectKVInner3.put("resource_path", resourceRoot);
            jsonObjectKVInner3.put("temp_path", resourceRoot);
            jsonObjectKVInner3.put("white_path", whiteFilePath);
            jsonObjectKVInner3.put("reshape_enable", 1);
            jsonObjectKVInner3.put("smooth_enable", 1);
            String strParam3 = jsonObjectKVInner3.toString();
            EffectsNative.applyEffectParam(
                    mEffectHandle,
                    EFFECT_FACE_BEAUTY,
                    true,
                    strParam3,
                    0
            );
        } catch (Exception E) {
            E.printStackTrace();
        }
    }
    /**
     * Reverse of enableBeauty10: keeps the combined effect enabled but with reshape and smoothing
     * set to 0, then enables the white, smooth and reshape 2.0 effects with only their resource
     * paths. Their strengths follow from the dirty flags that setEnableBeauty20(true) raises,
     * which are handled in the same processIkcvEffects call.
     */
    public void enableBeauty20() {
        try {
                JSONObject jsonObjectKVInner = new JSONObject();
                jsonObjectKVInner.put("resource_path", resourceRoot);
                jsonObjectKVInner.put("temp_path", resourceRoot);
                jsonObjectKVInner.put("white_path",whiteFilePath);
                jsonObjectKVInner.put("reshape_enable", 0);
                jsonObjectKVInner.put("smooth_enable", 0);
                String strParam = jsonObjectKVInner.toString();
                Log.e("ljc","Json: "+strParam);
                EffectsNative.applyEffectParam(
                        mEffectHandle,
                        EFFECT_FACE_BEAUTY,
                        true,
                        strParam,
                        0
                );
                JSONObject jsonObjectKVInner1 = new JSONObject();
                jsonObjectKVInner1.put("resource_path", whiteFilePath20);
                String strParam1 = jsonObjectKVInner1.toString();
                EffectsNative.applyEffectParam(
                        mEffectHandle,
                        IKCV_EFFECTS_WHITE20,
                        true,
                        strParam1,
                        0
                );
                JSONObject jsonObjectKVInner2 = new JSONObject();
                jsonObjectKVInner2.put("resource_path", smoothFilePath20);
                String strParam2 = jsonObjectKVInner2.toString();
                EffectsNative.applyEffectParam(
                        mEffectHandle,
                        IKCV_EFFECTS_SMOOTH20,
                        true,
                        strParam2,
                        0
                );
                JSONObject jsonObjectKVInner3 = new JSONObject();
                jsonObjectKVInner3.put("resource_path", reshapeFilePath20);
                String strParam3 = jsonObjectKVInner3.toString();
                EffectsNative.applyEffectParam(
                        mEffectHandle,
                        IKCV_EFFECTS_BEAUTY20,
                        true,
                        strParam3,
                        0
                );


        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Writes a static field, so it affects every instance; for the "inke" app it must be called
     * before allocateAndStart.
     */
    public void loadBeautyResPath(String resPath) {
        VideoFilterGlTexture2dDemo.beautyResPath = resPath;
    }
    /**
     * The new path reaches the native side on the next processed frame, through the
     * mCurFilterChanged branch.
     */
    public void loadFilter(String filterPath) {
        SDKToolkit.INKELOGE(TAG,"2dDemo mloadFilter:"+filterPath);
        this.mFilterPath = filterPath;
        mCurFilterChanged = true;
    }
    /**
     * Decodes the image file at loadImagePath and uploads it into in_texture using texture unit 1,
     * then reactivates unit 0. If decoding yields null, the texture is bound but left unchanged; a
     * missing file is only logged.
     */
    public void loadImage(String loadImagePath,int in_texture, boolean flip){
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(loadImagePath));
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, in_texture);
            if(bitmap != null)
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG,"loadImage faild: "+loadImagePath);
        }
    }

    /**
     * Forwards the given text to SDKToolkit.logCallback.
     */
    public void onInfoReport(String format) {
        SDKToolkit.logCallback(format);
    }

    /**
     * Synchronized so that frame processing never overlaps with another call to this method.
     * Whatever texture ends up in texture is handed to the client.
     */
    @Override
    public synchronized void onProcessCallback(int texture, int width, int height, long timestamp100n) {
        // Picture mode replaces the camera frame entirely; neither onFirstRender nor the effect
        // pipeline runs for such frames.
        if(mIsSendPic){
            // The PNG is reloaded only when mSendPicPath is set and is not the same String
            // reference as the one loaded last; stopAndDeAllocate clears mPreSendPicPath so that a
            // new session reloads it.
            if(mSendPicPath!=null&&!(mSendPicPath==mPreSendPicPath)) {
                mPreSendPicPath = mSendPicPath;
                if (mDrawer == null) {
                    mDrawer = new GLDrawer2D(VERTICES, TEXCOORD, false);
                    mDrawer.initRenderTex(width, height);

                }
                // texInfo[0] is the texture id, and texInfo[1] and texInfo[2] are logged as the
                // picture width and height; on null, the previous texture and matrix stay.
                int texInfo[] = GLHelper.loadTextureFromPNG(null, mSendPicPath, null);
                if(texInfo != null) {
                    sendPicTexId = texInfo[0];
                    SDKToolkit.INKELOGE(TAG, "pic w:" + texInfo[1] + " h:" + texInfo[2] + " tex w:" + width + " h:" + height);
                    Matrix.setIdentityM(mTexMatrix, 0);
                    Matrix.setIdentityM(mTexHLMatrix, 0);
                    // picture width that matches the output aspect ratio at the picture's height
                    int itemW = texInfo[2] * width / height;
                    // itemW is the picture width that would match the output aspect ratio at the
                    // picture's height. For a 720x1280 output and a 1080x1080 picture, itemW =
                    // 1080*720/1280 = 607, so this branch scales x by 607/1080 ≈ 0.562 with an
                    // offset of (1080-607)/2/1080 ≈ 0.219. When itemW equals the width, the matrix
                    // stays identity.
                    if (itemW < texInfo[1]) {
                        float scaleX = itemW;
                        float dis = (texInfo[1] - itemW) / 2.0f;
                        dis /= texInfo[1];
                        scaleX /= texInfo[1];
                        SDKToolkit.INKELOGE(TAG, "disX:" + dis + " scaleX:" + scaleX);
                        Matrix.scaleM(mTexMatrix, 0, scaleX, 1, 0);
                        Matrix.translateM(mTexMatrix, 0, dis, 0, 0);
                    } else if (itemW > texInfo[1]) {
                        float scaleX = texInfo[1];
                        scaleX /= itemW;
                        float scaleY = scaleX;
                        int newItemH = (int) (texInfo[2] / scaleY);
                        float dis = (newItemH - texInfo[2]) / 2.0f;
                        dis /= newItemH;
                        Matrix.scaleM(mTexMatrix, 0, 1, scaleY, 0);
                        Matrix.translateM(mTexMatrix, 0, 0, dis, 0);
                    }
                }
                // The alternate picture is loaded alongside the main one and keeps an identity
                // matrix.
                if(mSendHLPicPath != null){
                    int texHLInfo[] = GLHelper.loadTextureFromPNG(null, mSendHLPicPath, null);
                    if(texHLInfo != null) {
                        sendHLPicTexId = texHLInfo[0];
                        SDKToolkit.INKELOGE(TAG, "pic HL w:" + texHLInfo[1] + " h:" + texHLInfo[2] + " tex w:" + width + " h:" + height);
                    }
                }

            }
            // The alternate picture replaces the main one only while a room is set, published
            // audio is not muted, the polled capture level exceeds 10 and the alternate texture
            // has loaded.
            if(mDrawer!=null) {
                texture = mDrawer.drawToTex(sendPicTexId, mTexMatrix, 0, width, height, 0);
                if(mCurZegoLiveRoom != null && !isPublishAudioMute  && mCurAudioLevel > 10.0f && sendHLPicTexId != -1) {
                    texture = mDrawer.drawToTex(sendHLPicTexId, mTexHLMatrix, 0, width, height, 0);
                }
            }
            // Blending stays enabled after picture frames and is disabled at the start of the
            // camera branch below.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
            // First-render setup happens on the first camera frame of a session, not on picture
            // frames.
            if(isFirstRender) {
                onFirstRender(width, height);
                isFirstRender = false;
            }
            if(mEnBeauty) {

                // The frame goes from GPU to CPU only for detection: an RGBA readback into
                // bufferData, conversion into the NV21 bufferYUV, then the detector.
                // processIkcvEffects still receives the texture itself.
                readPixels(texture, buffer, width, height);
                buffer.get(bufferData, 0, bufferData.length);
                // 4.add YUVTools
                YUVTools.ARGBToNV21(bufferData, bufferYUV, width, height);

                // 5.detect process
                if (_isEnableFaceReshape && bufferYUV != null) {
                    // Rotation code 0 is passed, so detection always uses CLOCK_ROTATE_0, and
                    // mirroring follows setCameraIsMirror.
                    detectProcess(bufferYUV, width, height, 0, mCameraisCapMirror);
                }

                // Skipped when the native handle was never created, which leaves the camera
                // texture for the redraw below.
                if (mEffectHandle != -1)
                    texture = processIkcvEffects(texture, width, height);
                // Redraws the result through the identity display matrix into the drawer's own
                // render texture, whose id is what the client receives.
                if(mDrawer != null) {
                    texture = mDrawer.drawToTex(texture, mTexDisplayMatrix, 0, width, height, 0);
                    glCheckError("drawToTex");
                }

            }
        }
        // Every path ends here, so mClient must be set: a frame arriving before allocateAndStart
        // or after stopAndDeAllocate would dereference null.
        mClient.onProcessCallback(texture, width, height, timestamp100n);
    }

    /**
     * Ends a session in reverse order of setup: it stops the audio polling loop, releases the
     * native handle, framebuffer, drawer and picture textures, then destroys and drops the client.
     * Each GL release is guarded by its sentinel value and resets it. mPreSendPicPath is cleared
     * so that the next session reloads its picture.
     */
    @Override
    public void stopAndDeAllocate() {
        needRefreshAudioLevel = false;
        SDKToolkit.INKELOGE(TAG,"stopAndDeAllocate in tex2d");
        if(mEffectHandle != -1) {
            EffectsNative.uninit(mEffectHandle);
            mEffectHandle = -1;
        }
        if (_frameBufferHandle != 0) {
            int frameBuffer[] = {_frameBufferHandle};
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            _frameBufferHandle = 0;
        }
        if(mDrawer != null){
            mDrawer.release();
            mDrawer=null;
        }
        if(sendPicTexId != -1){
            GLHelper.deleteTex(sendPicTexId);
            sendPicTexId = -1;
        }
        if(sendHLPicTexId != -1){
            GLHelper.deleteTex(sendHLPicTexId);
            sendHLPicTexId = -1;
        }
        glCheckError("stopAndDeAllocate");
        mClient.destroy();
        mClient = null;
        mPreSendPicPath = null;
    }

    /**
     * Stores the sticker request; processIkcvEffects enables or disables the sticker on the next
     * processed frame.
     */
    public void setFaceSticker(String giftPath, boolean isFaceGift){
        this.isFaceGift = isFaceGift;
        this.giftPath = giftPath;
        mGiftPathChanged = true;
    }
    /**
     * Updates 1.0 smoothing and whitening and stores the filter strength, but raises only
     * mCurBeautyChanged; the stored filter value is sent whenever mCurFilterChanged is next
     * raised.
     */
    public void setBeautyParams(float filterValue, float smoothValue, float whiteValue){
        SDKToolkit.INKELOGE(TAG,"setBeautyParams:filterValue"+filterValue + ",smooth="+smoothValue + ",whiten="+whiteValue);
        this.mCurSmooth = smoothValue;
        this.mCurWhiten = whiteValue;
        this.mCurFilterValue = filterValue;
        mCurBeautyChanged = true;
    }
    /**
     * Types BEAUTY_FACE_THIN20 to BEAUTY_FOREHEAD20 write slots 0 to 7. Any other type changes
     * nothing but still marks reshape as dirty, which resends the current values.
     */
    public void setBeautyReshape20 (int type, float data){
        switch (type){
            case BEAUTY_FACE_THIN20:
                paramBeautyReshape20[0]=data;
                break;
            case BEAUTY_FACE_LITTLE20:
                paramBeautyReshape20[1]=data;
                break;
            case BEAUTY_FACE_NARROW20:
                paramBeautyReshape20[2]=data;
                break;
            case BEAUTY_EYE_ENLARGE20:
                paramBeautyReshape20[3]=data;
                break;
            case BEAUTY_NOSE_THIN20:
                paramBeautyReshape20[4]=data;
                break;
            case BEAUTY_MOUTH20:
                paramBeautyReshape20[5]=data;
                break;
            case BEAUTY_CHIN20:
                paramBeautyReshape20[6]=data;
                break;
            case BEAUTY_FOREHEAD20:
                paramBeautyReshape20[7]=data;
                break;
            default:
                break;
        }
        mCurBeautyReshapeChanged20 = true;
    }

    /**
     * Stores the value only; it reaches the native handle on the next frame while the 2.0 path is
     * active.
     */
    public void setBeautyWhiteParams20(float whiteValue){
        this.mCurWhiten20 = whiteValue;
        mCurBeautyWhiteChanged20 = true;
    }

    /**
     * Same as the white setter: the value is sent on the next frame while the 2.0 path is active.
     */
    public void setBeautySmoothParams20(float smoothValue){
        this.mCurSmooth20 = smoothValue;
        mCurBeautySmoothChanged20 = true;
    }

    /**
     * Type 0 updates the colour filter, 1 smoothing and 2 whitening for the 1.0 path; any other
     * type is logged and ignored.
     */
    public void setParamBeauty(int type, float data){
        SDKToolkit.INKELOGE(TAG,"2dDemo setParamBeauty type:"+type+" value"+data);

        if (type == 0){//0 is filter
            mCurFilterValue = data;
            mCurFilterChanged = true;
        }
        else if (type == 2){//2 is White
            mCurWhiten = data;
            mCurBeautyChanged = true;
        }else if (type == 1){//1 is Smooth
            mCurSmooth = data;
            mCurBeautyChanged = true;
        }
    }

    /**
     * type indexes paramReshape directly, so it must be from 0 to 9, matching ikcv_reshape_keys;
     * for example, type 1 sets reshape_eyeenlarge. Any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setFaceParam(int type, float data){
        SDKToolkit.INKELOGE(TAG,"2dDemo setFaceParam type:"+type+" value"+data);
        paramReshape[type] = data;
        mCurBeautyChanged = true;

    }

    /**
     * Read by detectProcess through getDeviceRotation, where it swaps 90 and 270 for orientation
     * codes 1 and 2.
     */
    public void setCameraIsFront(boolean isFront){
        this.mCameraIsFront = isFront;
    }
    public void setCameraIsMirror(boolean isMirror){
        this.mCameraisCapMirror = isMirror;
    }

    /**
     * Switches between the 2.0 and 1.0 paths by raising a one-shot enable request plus the dirty
     * flags of the target path, so the next processed frame resends that path's full state.
     */
    public void setEnableBeauty20(boolean enable){
        if(enable){
            isUseNeBeauty20 = true;
            enableBeauty20 = true;
            mCurBeautyReshapeChanged20=true;
            mCurBeautyWhiteChanged20=true;
            mCurBeautySmoothChanged20=true;
        }else{
            isUseNeBeauty20 = false;
            enableBeauty10 = true;
            mCurBeautyChanged = true;

        }
    }

    public void setFourVideo(final boolean isFour){
        SDKToolkit.INKELOGE(TAG,"setFourVideo isFour="+isFour);
        mIsFourVideo = isFour;
    }

    /**
     * Updates picture mode and starts the audio-level polling loop if none is running; the loop
     * samples the room's capture level every 300 ms until stopAndDeAllocate lowers
     * needRefreshAudioLevel.
     */
    public void setSendPic(final boolean isSend, final String path,final String HLPath) {
        SDKToolkit.INKELOGE(TAG,"VideoFilterGlTexture2dDemo setSendPic isSend=" + isSend);

        mSendPicPath = path;
        this.mIsSendPic = isSend;
        mSendHLPicPath = HLPath;
        if(needRefreshAudioLevel == false) {
            needRefreshAudioLevel = true;
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    while (needRefreshAudioLevel) {
                        // Reads the field once into a local, so a concurrent setZegoLiveRoom(null)
                        // between the check and the call cannot cause a null dereference.
                        ZegoLiveRoom room = mCurZegoLiveRoom;
                        if (room != null) {
                            mCurAudioLevel = room.getCaptureSoundLevel();
                        }
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    SDKToolkit.INKELOGE(TAG,"a level thread out");
                }
            });
        }
    }
    public void setIsPublishAudioMute(boolean  isMute) {
        isPublishAudioMute = isMute;
    }
    /**
     * Unlike setEnableBeauty20, this changes the path without queuing the native mode switch or
     * marking any parameters dirty.
     */
    public void setIsUseNeBeauty20(boolean isUse) {
        this.isUseNeBeauty20 = isUse;
    }
    public void setZegoLiveRoom(ZegoLiveRoom room) {
        mCurZegoLiveRoom = room;
    }

    /**
     * Frames arrive as textures through onProcessCallback; the buffer-input methods below return 0
     * or null, and queueInputBuffer ignores its arguments.
     */
    @Override
    public int dequeueInputBuffer(int width, int height, int stride) {
        return 0;
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return null;
    }

    @Override
    public void queueInputBuffer(int bufferIndex, int width, int height, int stride, long timestamp_100n) {}

    @Override
    public int supportBufferType() {
        return 32;
    }

}
