/*
 * Maps the upload response to a result: success gives code 0 and "upload success", anything else
 * gives code -1 and "upload failed". Either result carries the uploaded file's name.
 */
package app.shared.modules.logupload.core.manager;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.network.http.responser.RspUpLoad;

import rx.functions.Action1;

/** The upload's HTTP status is the result. */
public class UploadResultAction implements Action1<RspUpLoad> {
    private final IKLogUploadManager manager;

    public UploadResultAction(IKLogUploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(RspUpLoad rsp) {
        // A response without an upload parameter reports a null name instead of failing.
        String name = rsp.getUploadParam() == null ? null : rsp.getUploadParam().file.getName();
        if (rsp.isSuccess()) {
            IKLogUploadManager.callShowResult(manager, 0, name, "upload success");
        } else {
            IKLogUploadManager.callShowResult(manager, -1, name, "upload failed");
        }
    }
}
