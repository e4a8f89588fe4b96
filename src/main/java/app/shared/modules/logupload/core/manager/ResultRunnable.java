/*
 * Runs once a result is known, success or failure. It writes the message into the dialog and asks
 * the manager to dismiss it later, reports the idle state, then hands the code and message to the
 * waiting callback as a JSON string.
 */
package app.shared.modules.logupload.core.manager;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.log.upload.ui.IKLogUploadDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends an upload: the dialog shows the message and closes later, the manager is idle again and
 * the callback (called once, then dropped) gets {"code": 0 on success, "msg": ...}.
 */
public class ResultRunnable implements Runnable {
    private final IKLogUploadManager manager;
    private final int returnCode;
    private final String msg;

    public ResultRunnable(IKLogUploadManager manager, int returnCode, String msg) {
        this.manager = manager;
        this.returnCode = returnCode;
        this.msg = msg;
    }

    @Override
    public void run() {
        IKLogUploadDialog dialog = IKLogUploadManager.getUploadDialog(manager);
        if (dialog != null) {
            dialog.setContent(msg);
            IKLogUploadManager.callScheduleDismiss(manager);
        }
        // Idle is reported whether or not a dialog exists.
        IKLogUploadManager.callNotifyStatus(manager, manager.STATE_IDLE);
        IKLogUploadManager.UploadCallback callback = IKLogUploadManager.getCallback(manager);
        if (callback != null) {
            // The callback is cleared before it is called, so a second result does not reach the
            // same callback.
            IKLogUploadManager.setCallback(manager, null);
            JSONObject result = new JSONObject();
            try {
                // With a null msg, org.json drops the key instead of storing null, so the JSON
                // holds only the code, for example {"code":-1}.
                result.put("code", returnCode).put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResult(result.toString());
        }
    }
}
