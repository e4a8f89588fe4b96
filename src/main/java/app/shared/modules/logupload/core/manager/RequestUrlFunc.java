/*
 * Receives byte counts from an upload and forwards them to the manager as a fraction for the given
 * task.
 */
package app.shared.modules.logupload.core.manager;

import app.shared.modules.network.upload.UploadObserver;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.log.upload.model.ReqUploadUrlModel;

/** Reports the bytes sent of an upload as the manager's progress. */
public class RequestUrlFunc implements UploadObserver {
    private final IKLogUploadManager manager;
    private final String task;

    public RequestUrlFunc(IKLogUploadManager manager, ReqUploadUrlModel uploadUrlModel, String task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void onProgress(long current, long total) {
        // A zero or unknown total is skipped, so NaN or Infinity is never reported; 512 of 2048
        // bytes reports 0.25.
        if (total > 0) {
            IKLogUploadManager.callUpdateProgress(manager, task, (float) current / total);
        }
    }
}
