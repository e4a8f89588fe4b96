/*
 * Holds the md_etype strings of tracking events and cannot be instantiated.
 */
package com.quavatro.ingkee.tracker.model;

/**
 * Event types (md_etype).
 */
public final class LogType {
    public static final String Quality = "quality";
    public static final String AutoTrack = "autotrack";

    private LogType() {
    }
}
