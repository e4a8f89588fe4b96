// Stand-in for serenegiant libcommon's GLHelper (a customised fork, not on Maven Central): no GL context exists here, so textures are ids only.
package com.serenegiant.glutils;

import android.graphics.BitmapFactory;

public final class GLHelper {
    private static int nextTex = 1;

    private GLHelper() {
    }

    /** Returns {texture id, width, height} of the PNG at path, or null when it cannot be decoded. */
    public static synchronized int[] loadTextureFromPNG(Object unused, String path, Object unused2) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        return new int[]{nextTex++, opts.outWidth, opts.outHeight};
    }

    /**
     * Empty here; libcommon deletes the GL texture.
     */
    public static void deleteTex(int texId) {
    }
}
