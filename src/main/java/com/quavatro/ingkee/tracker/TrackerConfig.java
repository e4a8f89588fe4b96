package com.quavatro.ingkee.tracker;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import tracker.support.TrackerConfigDefaults;

/**
 * Where events go and the common fields sent with them.
 */
public interface TrackerConfig {
    String getUid();

    String getCv();

    String getLc();

    String getCC();

    /** The device id as sent. */
    String getDevi();

    String getSmid();

    String getOaid();

    String getNdid();

    String getSourceInfo();

    /**
     * Trackers reads this again on every upload attempt, so a changed config reaches later
     * retries.
     */
    String getUploadUrl();

    boolean isDebuggable();

    /**
     * Each default method below hands this config to TrackerConfigDefaults; override one to
     * replace it.
     */
    default String getBiz() {
        return TrackerConfigDefaults.getBiz(this);
    }

    /** Added to the common fields. */
    default HashMap<String, String> getExtras() {
        return TrackerConfigDefaults.getExtras(this);
    }

    default String getLogId() {
        return TrackerConfigDefaults.getLogId(this);
    }

    default String getMdPath() {
        return TrackerConfigDefaults.getMdPath(this);
    }

    default OkHttpClient getOkHttpClient() {
        return TrackerConfigDefaults.getOkHttpClient(this);
    }

    /** Milliseconds between attempts of a failed upload. */
    default int getRetryInterval() {
        return TrackerConfigDefaults.getRetryInterval(this);
    }
}
