// Stand-in for the media engine's VideoEngine (native loader and engine object; the engine's .so files are not shipped here).
package com.quavatro.meelivevideo;

public class VideoEngine {
    /** The engine's native libraries are not here, so there is nothing to load. */
    public static void loadLibraries() {
    }
}
