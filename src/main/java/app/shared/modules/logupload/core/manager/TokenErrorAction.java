/*
 * Turns an error from the token request into a failed result with code -1 and no file name.
 */
package app.shared.modules.logupload.core.manager;

import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager;

import rx.functions.Action1;

/** A failed token request is the upload's result. */
public class TokenErrorAction implements Action1<Throwable> {
    private final IKLogUploadManager manager;

    public TokenErrorAction(IKLogUploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Throwable throwable) {
        // String.valueOf turns a null exception message into the text "null", so the result
        // message is never null.
        IKLogUploadManager.callShowResult(manager, -1, null, String.valueOf(throwable.getMessage()));
    }
}
