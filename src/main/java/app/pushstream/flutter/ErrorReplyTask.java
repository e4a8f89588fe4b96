/*
 * Runnable that StartLiveCallback.onError posts to the main thread; it sends a start-live failure
 * to that callback's Flutter result.
 */
package app.pushstream.flutter;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;

public class ErrorReplyTask implements Runnable {
    public final PushStreamPlugin.StartLiveCallback startLiveCallback;
    public final NvwaError error;

    public ErrorReplyTask(PushStreamPlugin.StartLiveCallback startLiveCallback, NvwaError error) {
        this.startLiveCallback = startLiveCallback;
        this.error = error;
    }

    @Override
    public void run() {
        // The finished flag is shared with SuccessReplyTask, so whichever task runs first answers
        // and the other does nothing; a Flutter result may be answered only once.
        if (!PushStreamPlugin.StartLiveCallback.isFinished(startLiveCallback)) {
            PushStreamPlugin.StartLiveCallback.getResult(startLiveCallback).success(FlutterResponses.createErrorResponse(error.errorCode, error.errorMessage));
            PushStreamPlugin.StartLiveCallback.setFinished(startLiveCallback, true);
        }
    }
}
