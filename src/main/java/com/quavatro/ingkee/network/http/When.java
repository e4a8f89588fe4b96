package com.quavatro.ingkee.network.http;

/** When a bound parameter is sent. */
public enum When {
    /**
     * The only constant, so every bound parameter uses it.
     */
    ALWAYS
}
