// Stand-in for serenegiant libcommon's GLDrawer2D (a customised fork, not on Maven Central): no GL context exists here, so a draw passes the source texture through.
package com.serenegiant.glutils;

public class GLDrawer2D {
    public GLDrawer2D(float[] vertices, float[] texcoord, boolean isOES) {
    }

    public void initRenderTex(int width, int height) {
    }

    /** Returns the texture holding the result: here the source texture, unchanged. */
    public int drawToTex(int texId, float[] texMatrix, int offset, int width, int height, int flags) {
        return texId;
    }

    /**
     * Empty here; libcommon deletes its GL program.
     */
    public void release() {
    }
}
