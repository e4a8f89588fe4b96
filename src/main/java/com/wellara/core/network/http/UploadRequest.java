package com.wellara.core.network.http;

/**
 * A file to PUT to a URL.
 */
public class UploadRequest {
    public String reqUrl;
    /**
     * Local path of the file to send to reqUrl.
     */
    public String filePath;
}
