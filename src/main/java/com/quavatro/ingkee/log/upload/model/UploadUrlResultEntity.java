package com.quavatro.ingkee.log.upload.model;

import java.util.ArrayList;
import java.util.List;

/** The token reply: status and one grant per requested file. */
public class UploadUrlResultEntity {
    public int dm_error;
    public String error_msg;
    /**
     * Starts as an empty list, not null.
     */
    public List<UploadUrlEntity> response = new ArrayList<>();
}
