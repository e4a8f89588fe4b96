/*
 * Receives the result of one unKickOut request and answers the Flutter Result it was built with,
 * once per SDK callback. Success puts the entity's JSON under "data", while failure is logged and
 * becomes an error map. Either way the reply is wrapped in a task and run through
 * MainThreadRunner, and that task reads this object's result field.
 */
package app.room.callback;

import android.util.Log;

import com.obronix.commom.livesdk_plugin.entity.response.room.KickOutResultEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.listener.KickOutResultListener;

import live.flutter.plugin.response.FlutterResponses;

import app.util2.MainThreadRunner;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class UnKickOutResultCallback implements KickOutResultListener<KickOutResultEntityForFlutter> {

    public final MethodChannel.Result result;
    public final RoomManager handler;

    public UnKickOutResultCallback(RoomManager RoomManager, MethodChannel.Result methodResult) {
        handler = RoomManager;
        result = methodResult;
    }

    @Override
    public void onNewData(KickOutResultEntityForFlutter data) {
        // A null entity fails on this dereference, before any reply is posted.
        Log.d("RoomManagerHelper", "onNewData() KickOutResultEntity= " + data.toJson());
        Map<String, Object> params = FlutterResponses.newMap();
        params.put("data", data.toJson());
        MainThreadRunner.runOnMainThread(new UnKickOutSuccessTask(this, params));
    }

    @Override
    public void onError(NvwaError error) {
        Log.e("RoomManagerHelper", "onError() errorCode= " + error.errorCode + ", error.errorMessage= " + error.errorMessage);
        MainThreadRunner.runOnMainThread(new UnKickOutErrorTask(this, error));
    }


}
