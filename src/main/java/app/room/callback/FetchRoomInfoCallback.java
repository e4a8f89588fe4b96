/*
 * Receives the outcome of one room-info fetch from the live SDK service and turns it into a reply
 * on the Flutter Result it was built with. Success and failure are each wrapped in a Runnable task
 * and handed to MainThreadRunner.runOnMainThread instead of being answered from the listener's
 * calling thread. Those tasks answer through this object's result field.
 */
package app.room.callback;

import android.util.Log;

import com.obronix.commom.livesdk_plugin.entity.response.LiveRoomEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;

import live.flutter.plugin.response.FlutterResponses;

import app.util2.MainThreadRunner;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class FetchRoomInfoCallback implements GetAllRoomInfoListener<LiveRoomEntityForFlutter> {

    /**
     * Pending reply for the Dart call. Flutter accepts one reply per Result, so the SDK should
     * invoke only one of onNewData or onError, and only once.
     */
    public final MethodChannel.Result result;
    public final RoomManager handler;

    public FetchRoomInfoCallback(RoomManager RoomManager, MethodChannel.Result methodResult) {
        handler = RoomManager;
        result = methodResult;
    }

    @Override
    public void onNewData(LiveRoomEntityForFlutter liveRoomEntity) {
        // A null entity is answered without "data", so the Flutter call still completes.
        if (null != liveRoomEntity) {
            Log.d("RoomManagerHelper", "onNewData() LiveRoomEntity= " + liveRoomEntity.toJson());
            Map<String, Object> params = FlutterResponses.newMap();
            params.put("data", liveRoomEntity.toJson());
            MainThreadRunner.runOnMainThread(new FetchRoomSuccessTask(this, params));
        } else {
            MainThreadRunner.runOnMainThread(new FetchRoomSuccessTask(this, FlutterResponses.newMap()));
        }
    }

    @Override
    public void onError(NvwaError error) {
        // Errors are logged here and are still answered through Result.success, carrying an error
        // map rather than going through Result.error.
        Log.e("RoomManagerHelper", "onError() errorCode= " + error.errorCode + ", error.errorMessage= " + error.errorMessage);

        MainThreadRunner.runOnMainThread(new FetchRoomErrorTask(this, error));
    }
}
