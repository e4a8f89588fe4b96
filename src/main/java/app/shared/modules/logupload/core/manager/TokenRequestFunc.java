/*
 * Checks the token reply. A refused reply becomes an error signal carrying its code and message;
 * an accepted one passes its body on as a string.
 */
package app.shared.modules.logupload.core.manager;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;

import rx.Observable;
import rx.functions.Func1;

/** The token reply's body, or an error when the server refused (dm_error != 0). */
public class TokenRequestFunc implements Func1<RspInkeDefault<String>, Observable<String>> {
    private final IKLogUploadManager manager;

    public TokenRequestFunc(IKLogUploadManager manager) {
        this.manager = manager;
    }

    @Override
    public Observable<String> call(RspInkeDefault<String> rsp) {
        if (!rsp.isSuccess()) {
            // For error code 1001 with message m, the error text is "token refused: 1001 m".
            return Observable.error(new IllegalStateException("token refused: " + rsp.getErrorCode() + " " + rsp.getErrorMessage()));
        }
        return Observable.just(rsp.getResultEntity());
    }
}
