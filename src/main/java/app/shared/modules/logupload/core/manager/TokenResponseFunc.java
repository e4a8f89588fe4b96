/*
 * Converts the token body into an UploadUrlResultEntity. Parsing is left to the manager; this step
 * only wraps the parsed value as a single emission for the next stage.
 */
package app.shared.modules.logupload.core.manager;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.log.upload.model.UploadUrlResultEntity;

import rx.Observable;
import rx.functions.Func1;

/** Parses the token reply's upload grants. */
public class TokenResponseFunc implements Func1<String, Observable<UploadUrlResultEntity>> {
    private final IKLogUploadManager manager;

    public TokenResponseFunc(IKLogUploadManager manager) {
        this.manager = manager;
    }

    @Override
    public Observable<UploadUrlResultEntity> call(String body) {
        return Observable.just(IKLogUploadManager.callParseUploadUrlResult(manager, body));
    }
}
