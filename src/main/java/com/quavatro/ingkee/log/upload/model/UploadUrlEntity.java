package com.quavatro.ingkee.log.upload.model;

/** Where and how to send one file, as the token reply grants it. */
public class UploadUrlEntity {
    public String method;
    public String url;
    public String effect_url;
    /**
     * Null unless set, while the map inside starts empty and is never null.
     */
    public UploadUrlHeaderEntity headers;
    public UploadUrlFormEntity formModel;
    public String fileLocalPath;
}
