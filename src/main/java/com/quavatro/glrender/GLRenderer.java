/*
 * Draws a camera-style preview into a GLSurfaceView. On the GL thread, onSurfaceCreated builds a
 * Preview and a SurfaceTexture bound to the Preview's external texture, then hands that
 * SurfaceTexture to the RenderListener so frames can be fed into it. Each onDrawFrame latches the
 * newest frame with updateTexImage and asks the Preview to draw it. onSurfaceChanged fits a
 * centred viewport to the preview's aspect ratio. The preview size and the listener should be set
 * before the surface is created, because onSurfaceCreated reads both.
 */
package com.quavatro.glrender;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
public class GLRenderer implements GLSurfaceView.Renderer {
    public static final String TAG = "GLRenderer";
    public SurfaceTexture mSurfaceTexture;
    public Context mContext;
    public int mPreviewWidth;
    public int mPreviewHeight;

    public Preview mPreview;

    public RenderListener mListener;
    public Handler mHandler;
    public boolean mDebugFace = false;
    public int mScreenOrientation;
    public boolean mIsFrontCamera = true;
    public boolean is_I420_format = true;//默认I420格式

    public GLRenderer(Context context, boolean isI420Format) {
        mContext = context;
        this.is_I420_format = isI420Format;
    }

    public void setIsFront(boolean front) {
        mIsFrontCamera = front;
    }

    public void initCvFaceEngine(Context context) {
        mContext = context;
        mHandler = new Handler();
    }

    /**
     * Stores the size so onSurfaceCreated can apply it to the Preview it builds; if the Preview
     * already exists it is updated at once. adjustViewPort also reads these values to derive the
     * aspect ratio.
     */
    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
        if (mPreview != null) {
            mPreview.setPreviewSize(mPreviewWidth, mPreviewHeight);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.e(TAG, "onSurfaceCreated");
        GLES20.glClearColor(0, 0f, 0f, 1.0f);
        // Created on the GL thread each time the surface is created; the SurfaceTexture below
        // wraps this Preview's external texture id, so this step must come first.
        mPreview = new Preview(mContext, is_I420_format);
        mPreview.setPreviewSize(mPreviewWidth, mPreviewHeight);
        mSurfaceTexture = new SurfaceTexture(mPreview.getExternalTextureId());
        // A listener registered after this point gets no onReady call and has to fetch the
        // SurfaceTexture through getTexture instead.
        if (null != mListener) {
            mListener.onReady(mSurfaceTexture);
        }
    }

    public RenderListener getRenderListener() {
        return mListener;
    }

    public interface RenderListener {
        void onReady(SurfaceTexture surface);
    }

    public void setRenderListener(RenderListener listener) {
        mListener = listener;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        adjustViewPort(width, height);
    }

    @Override
    @SuppressLint("WrongCall")
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Latches the latest queued frame into the external texture before the Preview draws it.
        // Both fields are set only in onSurfaceCreated, which GLSurfaceView runs before the first
        // onDrawFrame.
        mSurfaceTexture.updateTexImage();
        mPreview.onDraw();
    }

    public SurfaceTexture getTexture() {
        return mSurfaceTexture;
    }

    public Preview getPreview() {
        return mPreview;
    }

    public void setScreenOrientation(int orientation) {
        mScreenOrientation = orientation;
    }

    /**
     * @param width The window width.
     * @param height The window height.
     * @discription: Adjust the ViewPort based on the ratio of images.
     */
    private void adjustViewPort(int width, int height) {
        // In portrait the preview's width/height ratio is applied as height over width. For
        // example, a 1280x720 preview in a 1080x2000 window gives ratio 1.778 and sizeH 1920, so
        // the viewport is 1080x1920 at y = 40, centred vertically.
        float sizeRatio = (float) mPreviewWidth / (float) mPreviewHeight;
        float sizeW = 0;
        float sizeH = 0;
        if (width < height) {
            sizeW = width;
            sizeH = sizeW * sizeRatio;
            GLES20.glViewport(0, (int) ((height - sizeH) / 2), (int) sizeW, (int) sizeH);
        } else {
            // In landscape the height fills the window; a 1280x720 preview in a 2000x1080 window
            // gives sizeW 1920 and x = 40.
            sizeH = height;
            sizeW = sizeH * sizeRatio;
            GLES20.glViewport((int) ((width - sizeW) / 2), 0, (int) sizeW, (int) sizeH);
        }
        // Passes the viewport size, truncated to whole pixels, to the Preview.
        mPreview.setOutputSize((int) sizeW, (int) sizeH);
    }

    public void onDestroy() {
        if (mPreview != null) {
            mPreview.onDestroy();
        }
    }

    public void adjustImageRotation(int angle) {
        // Any exception is logged and swallowed, so a call made before onSurfaceCreated, while
        // mPreview is still null, only logs.
        try {
            mPreview.adjustImageRotation(angle);
        } catch (Exception e) {
            Log.e(TAG, "Rotation exception");
        }
    }

    public void changePreview() {
        mPreview.changePreview();
    }

}
