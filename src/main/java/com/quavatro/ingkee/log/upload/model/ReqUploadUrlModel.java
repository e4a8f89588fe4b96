package com.quavatro.ingkee.log.upload.model;

import java.util.List;

/** One token request: the user and the files it asks upload URLs for. */
public class ReqUploadUrlModel {
    public String uid;
    /**
     * Each listed file later holds its grant in uploadUrlEntity.
     */
    public List<UploadFileModel> entityList;
}
