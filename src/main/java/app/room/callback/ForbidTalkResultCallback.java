/*
 * Receives the result of one forbidTalk request from the room management service and answers the
 * Flutter Result it was built with. On success the entity's JSON goes under "data". On failure the
 * error's code and message go into an error map. Both replies are posted through MainThreadRunner
 * as tasks that read this object's result field.
 */
package app.room.callback;

import android.util.Log;

import com.obronix.commom.livesdk_plugin.entity.response.room.ForbidTalkResultEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.listener.ForbidTalkResultListener;

import live.flutter.plugin.response.FlutterResponses;

import app.util2.MainThreadRunner;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class ForbidTalkResultCallback implements ForbidTalkResultListener<ForbidTalkResultEntityForFlutter> {
    public final MethodChannel.Result result;
    public final RoomManager handler;

    public ForbidTalkResultCallback(RoomManager RoomManager, MethodChannel.Result methodResult) {
        handler = RoomManager;
        result = methodResult;
    }

    @Override
    public void onNewData(ForbidTalkResultEntityForFlutter data) {
        // Expects a non-null entity, because data is dereferenced here before any reply is posted.
        Log.d("RoomManagerHelper", "onNewData() ForbidTalkResultEntity= " + data.toJson());

        Map<String, Object> params = FlutterResponses.newMap();
        params.put("data", data.toJson());
        MainThreadRunner.runOnMainThread(new ForbidTalkResultSuccessTask(this, params));
    }

    @Override
    public void onError(NvwaError error) {
        Log.e("RoomManagerHelper", "onError() errorCode= " + error.errorCode + ", error.errorMessage= " + error.errorMessage);

        MainThreadRunner.runOnMainThread(new ForbidTalkResultErrorTask(this, error));
    }
}
