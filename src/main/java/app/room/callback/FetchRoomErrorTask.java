/*
 * Runnable that completes a pending room-info request. It replies to that request's Result with an
 * error map built from the SDK error's code and message.
 */
package app.room.callback;

import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;

public class FetchRoomErrorTask implements Runnable {
    public final FetchRoomInfoCallback owner;
    public final NvwaError error;

    public FetchRoomErrorTask(FetchRoomInfoCallback fetchRoomInfoListener, NvwaError error) {
        this.owner = fetchRoomInfoListener;
        this.error = error;
    }

    @Override
    public void run() {
        owner.result.success(FlutterResponses.errorMap(error.errorCode, error.errorMessage));
    }
}
