package com.obronix.common.serviceinfo;

import app.log.AppLog;

/** Soft checks: a failed one is logged. */
public class Contract {
    /**
     * String.format runs only when the condition holds; a bad format then throws.
     */
    public static void warnIf(boolean condition, String format, Object... args) {
        if (condition) {
            AppLog.w("ServiceInfo", String.format(format, args));
        }
    }
}
