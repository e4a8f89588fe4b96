/*
 * Answers the lite set-administrator Flutter call on the main thread with an error map from the
 * SDK error's code and message, sent through Result.success, not Result.error.
 */
package app.room.callback;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;

public class SetAdminLiteFailureNotifier implements Runnable {

    public final SetAdminResultLiteCallback listener;

    public final NvwaError error;

    public SetAdminLiteFailureNotifier(SetAdminResultLiteCallback listener, NvwaError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.result.success(FlutterResponses.errorResponse(error.errorCode, error.errorMessage));
    }
}
