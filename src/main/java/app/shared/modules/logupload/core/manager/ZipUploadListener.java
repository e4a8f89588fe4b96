/*
 * Continues a log upload after zipping. A zip failure becomes a -1 result with the exception's
 * message. A zip success marks the manager busy and hands the zip to the manager's upload, along
 * with the context, path and uid given at construction.
 */
package app.shared.modules.logupload.core.manager;

import android.content.Context;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;

import java.io.File;

/** Once the logs are zipped: marks the manager busy and uploads the zip; a zip failure is the result. */
public class ZipUploadListener implements IKLogUploadManager.UploadListener {
    private final IKLogUploadManager manager;
    private final Context context;
    private final String path;
    private final String uid;

    public ZipUploadListener(IKLogUploadManager manager, Context context, String path, String uid) {
        this.manager = manager;
        this.context = context;
        this.path = path;
        this.uid = uid;
    }

    @Override
    public void onError(Exception exception) {
        IKLogUploadManager.callShowResult(manager, -1, null, "zip failed: " + exception.getMessage());
    }

    @Override
    public void onSuccess(File file) {
        // Busy is reported first, before the upload begins.
        IKLogUploadManager.callNotifyStatus(manager, manager.STATE_BUSY);
        IKLogUploadManager.callUploadLogFile(manager, context, path, file, uid);
    }
}
