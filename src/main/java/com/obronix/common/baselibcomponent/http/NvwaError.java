package com.obronix.common.baselibcomponent.http;

/**
 * Error code and message handed to listeners; public fields so Kotlin and Gson read them directly.
 */
public class NvwaError {
    public int errorCode;
    public String errorMessage;

    /**
     * msg may be null; nothing here substitutes a default.
     */
    public NvwaError(int code, String msg) {
        this.errorCode = code;
        this.errorMessage = msg;
    }
}
