/*
 * Hides the upload dialog held by the manager; nothing happens when the manager has no dialog.
 */
package app.shared.modules.logupload.core.manager;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.log.upload.ui.IKLogUploadDialog;

/** Closes the dialog. */
public class DismissRunnable implements Runnable {
    private final IKLogUploadManager manager;

    public DismissRunnable(IKLogUploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        IKLogUploadDialog dialog = IKLogUploadManager.getUploadDialog(manager);
        // Only a visible dialog is dismissed, so a late or repeated run does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
