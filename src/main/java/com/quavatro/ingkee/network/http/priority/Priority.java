package com.quavatro.ingkee.network.http.priority;

/** Request priority named in RequestConfig. */
public enum Priority {
    /**
     * The only level, so every RequestConfig uses it.
     */
    NORMAL
}
