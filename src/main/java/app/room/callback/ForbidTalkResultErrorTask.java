/*
 * Runnable that ends a pending forbidTalk call by replying through Result.success with an error
 * map of the SDK error's code and message. Dart must therefore inspect the map to detect failure.
 */
package app.room.callback;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;

public class ForbidTalkResultErrorTask implements Runnable {
    public final ForbidTalkResultCallback owner;
    public final NvwaError error;

    public ForbidTalkResultErrorTask(ForbidTalkResultCallback forbidTalkResultCallback, NvwaError error) {
        owner = forbidTalkResultCallback;
        this.error = error;
    }

    @Override
    public void run() {
        owner.result.success(FlutterResponses.errorMap(error.errorCode, error.errorMessage));
    }
}
