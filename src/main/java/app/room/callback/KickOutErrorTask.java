/*
 * Runnable that ends a pending kickOut call with an error map of the SDK error's code and message.
 * The map is delivered through Result.success rather than Result.error.
 */
package app.room.callback;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;

public class KickOutErrorTask implements Runnable {

    public final KickOutResultCallback owner;
    public final NvwaError error;


    public KickOutErrorTask(KickOutResultCallback kickOutResultCallback, NvwaError error) {
        owner = kickOutResultCallback;
        this.error = error;
    }

    @Override
    public void run() {
        owner.result.success(FlutterResponses.errorMap(error.errorCode, error.errorMessage));
    }
}
