package com.quavatro.ingkee.log.upload.model;

/** A file to upload, its digest (hex and base64) and, once granted, its upload URL. */
public class UploadFileModel {
    public String filePath;
    public String type;
    public long length;
    public String task;
    public String realMd5;
    public String base64;
    /**
     * Null until the token reply grants this file a URL.
     */
    public UploadUrlEntity uploadUrlEntity;
}
