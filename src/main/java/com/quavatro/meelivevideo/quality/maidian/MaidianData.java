package com.quavatro.meelivevideo.quality.maidian;

/**
 * One log record for Maidian.uploadLog.
 */
public class MaidianData {
    /** The record's text (an SDK log line or a JSON report). */
    public String push;
}
