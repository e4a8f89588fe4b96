/*
 * Draws one full-screen quad sampling the external texture. onDraw builds the shader program on
 * first use, rebuilds a rotation and mirror matrix every frame, and draws a four-vertex triangle
 * strip. getExternalTextureId creates the texture on its first call, and onDraw calls it too, so
 * whichever runs first allocates it. onDestroy frees both objects and resets their ids to 0, so a
 * later call rebuilds them. The preview and output sizes are only stored here.
 */
package com.quavatro.glrender;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera's external (OES) texture into the current viewport, turned by
 * adjustImageRotation and mirrored or not by changePreview. Its methods run on the GL thread.
 */
public class Preview {
    /**
     * The position is multiplied by uMatrix, so rotation and mirroring move the quad while the
     * texture coordinates pass through unchanged.
     */
    private static final String VERTEX = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nuniform mat4 uMatrix;\n"
            + "varying vec2 vTexCoord;\nvoid main() {\n  gl_Position = uMatrix * aPosition;\n  vTexCoord = aTexCoord;\n}\n";
    /**
     * Sampling a GL_TEXTURE_EXTERNAL_OES texture requires samplerExternalOES and this extension
     * directive; a plain sampler2D cannot read it.
     */
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n"
            + "varying vec2 vTexCoord;\nuniform samplerExternalOES uTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    /**
     * Clip-space corners in strip order, two floats each: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private final FloatBuffer mQuad = floats(-1, -1, 1, -1, -1, 1, 1, 1);
    /**
     * Matches those corners with t inverted relative to position y: the bottom-left vertex samples
     * (0,1) and the top-left samples (0,0).
     */
    private final FloatBuffer mTexCoords = floats(0, 1, 1, 1, 0, 0, 1, 0);
    private final float[] mMatrix = new float[16];
    /**
     * 0 means not created yet, because GL never hands out name 0.
     */
    private int mProgram, mTextureId;
    /**
     * Degrees; onDraw negates the value for rotateM.
     */
    private int mRotation;
    private boolean mMirror;
    /**
     * Only stored; onDraw always fills the whole current viewport.
     */
    public int mPreviewWidth, mPreviewHeight, mOutputWidth, mOutputHeight;

    /** The frame format (I420 or NV21) does not matter to a texture preview. */
    public Preview(Context context, boolean isI420Format) {
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void setOutputSize(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /** The texture the camera's SurfaceTexture fills, made on first use. */
    public int getExternalTextureId() {
        if (mTextureId == 0) {
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            mTextureId = tex[0];
            // Binding first makes the following parameter calls apply to this texture; external
            // textures allow only nearest or linear filtering and clamp-to-edge wrapping.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        return mTextureId;
    }

    public void onDraw() {
        // The program is built on the first draw, so a GL context must be current on the calling
        // thread by then.
        if (mProgram == 0) {
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
            GLES20.glLinkProgram(mProgram);
        }
        GLES20.glUseProgram(mProgram);
        // Reset every frame, so changes to the rotation or mirror show on the next draw.
        Matrix.setIdentityM(mMatrix, 0);
        // Positive angles in rotateM turn counter-clockwise about z, so adjustImageRotation(90)
        // becomes -90, a clockwise quarter turn.
        Matrix.rotateM(mMatrix, 0, -mRotation, 0, 0, 1);
        if (mMirror) {
            // scaleM post-multiplies, so the x flip applies to the vertices before the rotation:
            // the quad is mirrored in its own frame and then turned.
            Matrix.scaleM(mMatrix, 0, -1, 1, 1);
        }
        // transpose must be false in GLES 2.0, and android.opengl.Matrix already stores the matrix
        // column-major.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uMatrix"), 1, false, mMatrix, 0);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Client-side array with stride 0: tightly packed pairs read from the buffer's current
        // position, which stays at 0.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mQuad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Creates the texture here if no caller has fetched it yet.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getExternalTextureId());
        // Sampler set to unit 0 to match the glActiveTexture call above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexture"), 0);
        // Four strip vertices form the two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabled again so other drawing in this context does not read these client arrays.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    /** Degrees the image is turned clockwise. */
    public void adjustImageRotation(int angle) {
        // Takes effect on the next onDraw; rotateM accepts any angle, not just multiples of 90.
        mRotation = angle;
    }

    /** Switches between the plain and the mirrored image. */
    public void changePreview() {
        // Each call flips the current state, so two calls restore the original.
        mMirror = !mMirror;
    }

    public void onDestroy() {
        // The zero checks make a repeated onDestroy do nothing, and resetting to 0 lets the next
        // getExternalTextureId or onDraw create the objects again.
        if (mTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = 0;
        }
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    /**
     * Creates and compiles a shader of the given type and returns its GL name for attaching.
     */
    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float... values) {
        // A direct buffer in native byte order, as client vertex arrays need, at 4 bytes per
        // float: the eight-value quad takes 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound after put so GL starts reading at the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
