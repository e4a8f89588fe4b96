/*
 * Runnable that ends a pending unForbidTalk call by replying through Result.success with an error
 * map of the SDK error's code and message. Failure therefore shows only in the map.
 */
package app.room.callback;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;

public class UnForbidTalkErrorTask implements Runnable {

    public final UnForbidTalkResultCallback owner;
    public final NvwaError error;

    public UnForbidTalkErrorTask(UnForbidTalkResultCallback unForbidTalkResultCallback, NvwaError error) {
        owner = unForbidTalkResultCallback;
        this.error = error;
    }

    @Override
    public void run() {
        owner.result.success(FlutterResponses.errorMap(error.errorCode, error.errorMessage));
    }
}
