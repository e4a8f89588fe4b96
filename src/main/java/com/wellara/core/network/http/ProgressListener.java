package com.wellara.core.network.http;

/**
 * Course of an upload: started, then finished or failed (code and message).
 */
public interface ProgressListener {
    void onStart();

    void onFinished();

    /**
     * Ends the upload with a code and a message, in place of onFinished.
     */
    void onFailure(int code, String msg);
}
