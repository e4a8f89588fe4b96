/*
 * uploadLog reads the domain once, builds the JSON on the caller's thread from the static app
 * fields, and queues the post on one worker thread. Posts therefore go out in order, one at a
 * time. A failed post is only logged and is not retried.
 */
package com.quavatro.meelivevideo.quality.maidian;

import android.text.TextUtils;

import com.quavatro.meelivevideo.HttpUtils;
import com.quavatro.meelivevideo.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's log upload ("maidian"): records go as JSON, one at a time, to the upload domain the
 * app sets; while none is set they are dropped.
 */
public class Maidian {
    public static String appName = "";
    public static String liveId = "";
    public static String live_type = "";
    private static volatile String uploadDomain;
    private static final ExecutorService POSTER = Executors.newSingleThreadExecutor();

    public static void setUploadDomain(String domain) {
        uploadDomain = domain;
    }

    public static void uploadLog(String business, String type, MaidianData data) {
        // This snapshot means a later setUploadDomain does not redirect posts that are already
        // queued.
        final String domain = uploadDomain;
        if (TextUtils.isEmpty(domain) || data == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("business", business).put("type", type).put("app_name", appName).put("live_id", liveId)
                    .put("live_type", live_type).put("sdk_cv", SDkVersion.sdk_cv).put("push", data.push);
        } catch (JSONException e) {
            return;
        }
        POSTER.execute(() -> {
            try {
                HttpUtils.doPostJson(json, new URL(domain.contains("://") ? domain : "http://" + domain));
            } catch (Exception e) {
                Log.e("Maidian", "upload failed: " + e);
            }
        });
    }
}
