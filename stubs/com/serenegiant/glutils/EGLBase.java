// Stand-in for serenegiant libcommon's EGLBase (a customised fork, not on Maven Central): no EGL display exists here, so making a surface current does nothing.
package com.serenegiant.glutils;

public class EGLBase {
    public interface OffscreenSurface {
        void makeCurrent();
    }

    public static EGLBase createFrom(int maxClientVersion, Object sharedContext, boolean withDepthBuffer, int stencilBits, boolean isRecordable) {
        return new EGLBase();
    }

    public OffscreenSurface createOffscreen(int width, int height) {
        return () -> {
        };
    }

    /**
     * Empty here; libcommon releases the EGL context.
     */
    public void release() {
    }
}
