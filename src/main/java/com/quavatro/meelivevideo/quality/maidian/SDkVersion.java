package com.quavatro.meelivevideo.quality.maidian;

import com.quavatro.meelivevideo.BuildConfig;

/**
 * A mutable static that every Maidian record reads, as sdk_cv, when the record is built.
 */
public class SDkVersion {
    /** The media SDK's build, sent with its reports. */
    public static String sdk_cv = BuildConfig.INKE_BUILD_TIME;
}
