// Stand-in for Huawei HMS Core's ApiException (HMS SDK, not on Maven Central): a failed HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {
    /**
     * Real HMS takes a Status here, not a message.
     */
    public ApiException(String message) {
        super(message);
    }
}
