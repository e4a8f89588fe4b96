/*
 * Runtime exception that may carry an NvwaError; wrapping a Throwable builds one with code -1 and
 * its message, while the String form leaves nvwaError null.
 */
package com.obronix.common.sytato.utils;

import com.obronix.common.baselibcomponent.http.NvwaError;

public class SytaToRuntimeException extends RuntimeException {
    public NvwaError nvwaError;

    public SytaToRuntimeException(String msg) {
        super(msg);
    }

    public SytaToRuntimeException(NvwaError nvwaError) {
        this.nvwaError = nvwaError;
    }

    public SytaToRuntimeException(Throwable throwable) {
        this.nvwaError = new NvwaError(-1, throwable.getMessage());
    }
}
