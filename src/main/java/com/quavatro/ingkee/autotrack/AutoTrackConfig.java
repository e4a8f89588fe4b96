package com.quavatro.ingkee.autotrack;

/**
 * Auto-track settings from Dart; appid is required by AutoTrackManager.initAutoTrack.
 */
public class AutoTrackConfig {
    public String appid;
    public String configUrl;
    public String appToken;
    public String userToken;
    public String biz;
    /**
     * Boxed, so null is possible; null counts as false when copied to AutoTrackLogger.debug.
     */
    public Boolean debuggable;
}
