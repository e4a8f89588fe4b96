/*
 * Runnable that ends a pending unKickOut call by replying through Result.success with an error map
 * of the SDK error's code and message. Dart must therefore inspect the map.
 */
package app.room.callback;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;

public class UnKickOutErrorTask implements Runnable {
    public final UnKickOutResultCallback owner;
    public final NvwaError error;

    public UnKickOutErrorTask(UnKickOutResultCallback unKickOutResultCallback,
                              NvwaError error) {
        owner = unKickOutResultCallback;
        this.error = error;
    }

    @Override
    public void run() {
        owner.result.success(FlutterResponses.errorMap(error.errorCode, error.errorMessage));
    }
}
