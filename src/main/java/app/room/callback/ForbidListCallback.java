/*
 * Turns the room SDK's forbidden-user list into the reply for one pending Flutter method call. The
 * entity's JSON goes under the data key and ForbidListSuccessNotifier delivers it on the main
 * thread; an SDK error goes to ForbidListFailureNotifier instead.
 */
package app.room.callback;

import android.util.Log;

import com.obronix.commom.livesdk_plugin.entity.response.room.ForbidUserListsForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.listener.ForbidUserListsListener;

import live.flutter.plugin.response.FlutterResponses;
import app.util2.MainThreadRunner;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class ForbidListCallback
        implements ForbidUserListsListener<ForbidUserListsForFlutter> {

    public final RoomManager manager;
    public final MethodChannel.Result result;

    public ForbidListCallback(RoomManager manager, MethodChannel.Result result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void onNewData(ForbidUserListsForFlutter forbiddenUserListEntity) {
        // Only this log line guards a null forbidList, counting it as 0.
        Log.d("RoomManagerHelper", "getForbidUsers:" + (forbiddenUserListEntity.forbidList == null ? 0 : forbiddenUserListEntity.forbidList.size()));
        Map data = FlutterResponses.createResponseMap();
        data.put("data",forbiddenUserListEntity.toJson());
        MainThreadRunner.runOnMainThread(new ForbidListSuccessNotifier(this,data));
    }

    @Override
    public void onError(NvwaError error) {
        Log.d("RoomManagerHelper", "getForbidUsers error = " + error.errorMessage);
        // The error object is passed on unchanged; the notifier builds the error map later, on the
        // main thread.
        MainThreadRunner.runOnMainThread(new ForbidListFailureNotifier(this, error));
    }
}
