package app.shared.modules.logupload.core.manager;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.log.upload.shake.IKShakeShake;

/** Tells the shake trigger whether an upload is running, so shakes meanwhile start none. */
public class StatusRunnable implements Runnable {
    private final IKLogUploadManager manager;
    private final int status;

    public StatusRunnable(IKLogUploadManager manager, int status) {
        this.manager = manager;
        this.status = status;
    }

    @Override
    public void run() {
        IKShakeShake shake = IKLogUploadManager.getShakeShake(manager);
        // Without a shake trigger, the status goes nowhere.
        if (shake != null) {
            // Any status other than STATE_BUSY, idle included, clears busy.
            shake.setBusy(status == manager.STATE_BUSY);
        }
    }
}
