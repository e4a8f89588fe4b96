/*
 * Posts audit result notifications as JSON on a background thread: getInstance lazily creates one
 * shared object whose single-thread executor sends the requests one at a time, in call order.
 */
package com.quavatro.meelivevideo;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频推流业务的审核结果通知。
 *
 * */
public class AuditUtils {

    public static AuditUtils mAuditUtils;
    public ExecutorService mThreadPool = Executors.newSingleThreadExecutor();

    /**
     * Created on the first call; later calls return the same object.
     */
    public static AuditUtils getInstance(){
        if(mAuditUtils == null){
            mAuditUtils = new AuditUtils();
        }
        return mAuditUtils;
    }

    //通知审核之外部请求结果
    public void outerNotifyRequest(final String liveid, final String appName, final String uid, final int sdk_opt_type, final String reqId){
        // The work runs off the caller's thread, and the caller gets no result or error back.
        mThreadPool.execute(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put("liveid",liveid);
                json.put("app_name",appName);
                json.put("uid",uid);
                json.put("sdk_opt_type",sdk_opt_type);
                // The result field is sent as 1 on every call.
                int opt_result = 1;
                json.put("opt_result",opt_result);
                json.put("req_id",reqId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // A JSON error above only prints a trace, so the post still goes out with whatever
                // fields were put before it.
                HttpUtils.doPostJson(json,new URL(ReportUrls.auditResult));
            } catch (Exception e) {
                SDKToolkit.INKELOGE("ljc", "[audit] doPost2 Exception e:" + e.toString());
                e.printStackTrace();
            }
            SDKToolkit.INKELOGE("ljc", "[audit] outerNotifyRequest ok.");
        });
    }

}
