/*
 * Carries one progress value to the manager's dialog: each run sets the dialog's progress to the
 * stored percent, and a missing dialog makes the run a no-op.
 */
package app.shared.modules.logupload.core.manager;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.log.upload.ui.IKLogUploadDialog;

/** Shows a percentage in the dialog. */
public class ProgressRunnable implements Runnable {
    private final IKLogUploadManager manager;
    /**
     * Fixed at construction, so each progress update needs its own instance.
     */
    private final int percent;

    public ProgressRunnable(IKLogUploadManager manager, int percent) {
        this.manager = manager;
        this.percent = percent;
    }

    @Override
    public void run() {
        IKLogUploadDialog dialog = IKLogUploadManager.getUploadDialog(manager);
        if (dialog != null) {
            dialog.setProgress(percent);
        }
    }
}
