/*
 * Runs after the grants are parsed. When the server returned no error and at least one grant, the
 * first grant is attached to the first file and the manager is asked to upload it. Otherwise a
 * failed result is shown and the stream ends without a value.
 */
package app.shared.modules.logupload.core.manager;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.log.upload.model.ReqUploadUrlModel;
import com.quavatro.ingkee.log.upload.model.UploadFileModel;
import com.quavatro.ingkee.log.upload.model.UploadUrlResultEntity;

import rx.Observable;
import rx.functions.Func1;

/** Gives the file its granted URL and starts the upload; no grant is a failed result. */
public class UploadUrlFunc implements Func1<UploadUrlResultEntity, Observable<UploadUrlResultEntity>> {
    private final IKLogUploadManager manager;
    private final ReqUploadUrlModel uploadUrlModel;
    private final String path;

    public UploadUrlFunc(IKLogUploadManager manager, ReqUploadUrlModel uploadUrlModel, String path) {
        this.manager = manager;
        this.uploadUrlModel = uploadUrlModel;
        this.path = path;
    }

    @Override
    public Observable<UploadUrlResultEntity> call(UploadUrlResultEntity result) {
        if (result.dm_error != 0 || result.response.isEmpty()) {
            // A server error keeps its own code, so dm_error 7 reports 7; dm_error 0 with an empty
            // grant list reports -1.
            IKLogUploadManager.callShowResult(manager, result.dm_error == 0 ? -1 : result.dm_error, null, "no upload url: " + result.error_msg);
            return Observable.empty();
        }
        // Only the first file and the first grant are paired, so entityList must hold at least one
        // file.
        UploadFileModel file = uploadUrlModel.entityList.get(0);
        // The grant is set before the request call, so the upload uses the granted URL.
        file.uploadUrlEntity = result.response.get(0);
        IKLogUploadManager.callRequestUploadUrl(manager, uploadUrlModel, path, file);
        return Observable.just(result);
    }
}
