// Stand-in for the inke effects engine's EffectsNative (native beauty/sticker engine, not on Maven Central).
// The engine runs only under an effects licence, which the stand-in always refuses: init answers -1 (no
// engine), the calls taking a handle do nothing, and process passes the texture through.
package com.quavatro.inke.effects;

import android.content.res.AssetManager;

public final class EffectsNative {
    /** Detector option passed to initDetector. */
    public static final int d = 0;

    public enum frameRotate {
        CLOCK_ROTATE_0, CLOCK_ROTATE_90, CLOCK_ROTATE_180, CLOCK_ROTATE_270
    }

    private EffectsNative() {
    }

    public static int init(Object owner, String loadImageMethod, int width, int height, AssetManager assets) {
        return -1;
    }

    public static void setOutput(int handle, int width, int height, int texture, float[] matrix) {
    }

    public static void addListener(int handle, IKCVEffectsListener listener, int flags) {
    }

    public static void initDetector(int handle, String resourceRoot, int option, String extra) {
    }

    public static void detect(int handle, byte[] nv21, int width, int height, int format, int rotate, int outRotate, boolean mirror, long timeMs) {
    }

    public static void applyEffectParam(int handle, int effect, boolean enable, String json, int flags) {
    }

    public static int process(int handle, int texture, float[] matrix, long timeMs) {
        return texture;
    }

    public static void uninit(int handle) {
    }
}
