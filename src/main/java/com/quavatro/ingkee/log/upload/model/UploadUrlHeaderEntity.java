package com.quavatro.ingkee.log.upload.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** The headers to send with an upload, first value of each. */
public class UploadUrlHeaderEntity {
    /**
     * Starts empty and keeps insertion order.
     */
    public Map<String, String> map = new LinkedHashMap<>();
}
