package com.quavatro.ingkee.network.upload.param;

import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.io.File;

/** A file sent as the body of one upload: HTTP method to requestUrl, with headerMap. */
public class ReqUploadParam extends ParamEntity {
    /**
     * The constructor does not set this, so it stays null until a caller assigns it.
     */
    public String method;
    public final File file;

    public ReqUploadParam(String url, File file) {
        this.requestUrl = url;
        this.file = file;
    }
}
