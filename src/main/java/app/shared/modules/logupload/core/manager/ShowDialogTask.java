/*
 * Opens the progress dialog at the start of an upload.
 */
package app.shared.modules.logupload.core.manager;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.log.upload.ui.IKLogUploadDialog;

/** Shows the manager's progress dialog, if the app gave it one. */
public class ShowDialogTask implements Runnable {
    private final IKLogUploadManager manager;

    public ShowDialogTask(IKLogUploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        IKLogUploadDialog dialog = IKLogUploadManager.getUploadDialog(manager);
        if (dialog != null) {
            // Resetting to 0 before show keeps a dialog reused from an earlier upload from opening
            // at that upload's last percent.
            dialog.setProgress(0);
            dialog.show();
        }
    }
}
