/*
 * Upload response parser that holds the upload request parameters and returns them as its
 * parameter entity. Its body parsing only logs the text and succeeds whenever the body is
 * non-null.
 */
package com.quavatro.ingkee.network.http.responser;

import android.util.Log;

import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import org.json.JSONObject;

public class RspUpLoad extends BaseInkeResponser {

    public ReqUploadParam uploadParam;

    public ReqUploadParam getUploadParam() {
        return uploadParam;
    }

    @Override
    public boolean parserBody(String result, JSONObject jsonObject) {
        Log.d("IKNetwork", "result: " + result + " jsonObject: " + jsonObject);
        return result != null;
    }

    public void setUploadParam(ReqUploadParam uploadParam) {
        this.uploadParam = uploadParam;
    }

    /**
     * Returns the stored upload parameters in place of the parent's parameter entity.
     */
    @Override
    public ReqUploadParam getParamEntity() {
        return uploadParam;
    }

    /**
     * Ignores the envelope entirely: reports failure whatever dm_error holds.
     */
    @Override
    public boolean isSuccess(JSONObject paramJsonObject) {
        return false;
    }
}
