package com.quavatro.meelivevideo.quality;

/**
 * Report settings the report server hands out.
 */
public class QualityAssurance {
    /**
     * Starts at 0, so live info posts once until the server sets a frequency.
     */
    private static volatile int sLiveInfoPostFrequency;

    /** Seconds between live-info posts while publishing; 0 or less posts once. */
    public static void setLiveInfoPostFrequency(int seconds) {
        sLiveInfoPostFrequency = seconds;
    }

    public static int getLiveInfoPostFrequency() {
        return sLiveInfoPostFrequency;
    }
}
