package com.quavatro.ingkee.log.upload.model;

/** One entry of the token request's resource list; md5 is the base64 of the file's digest. */
public class ReqUploadUrlParamEntity {
    public String type;
    public long length;
    /**
     * Base64 of the digest, not hex; UploadFileModel keeps both.
     */
    public String md5;
    public String task;
}
