/*
 * Turns the room SDK's set-administrator result into the reply for one pending Flutter method
 * call. The entity's JSON goes under the data key of a new response map, and
 * SetAdminSuccessNotifier delivers it on the main thread. An error goes to
 * SetAdminFailureNotifier, which answers the same call with an error map.
 */
package app.room.callback;

import android.util.Log;

import com.obronix.commom.livesdk_plugin.entity.response.room.SetUpAdministratorsResultEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsResultListener;

import live.flutter.plugin.response.FlutterResponses;
import app.util2.MainThreadRunner;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class SetAdminResultCallback
        implements SetUpAdministratorsResultListener<SetUpAdministratorsResultEntityForFlutter> {

    public final RoomManager manager;
    public final MethodChannel.Result result;

    public SetAdminResultCallback(RoomManager manager, MethodChannel.Result result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void onNewData(SetUpAdministratorsResultEntityForFlutter setUpAdministratorsResultEntity) {
        Log.d("RoomManagerHelper", "设置管理员 11entity = " + setUpAdministratorsResultEntity.toJson());
        Map data = FlutterResponses.createResponseMap();
        data.put("data", setUpAdministratorsResultEntity.toJson());
        MainThreadRunner.runOnMainThread(new SetAdminSuccessNotifier(this, data));
    }

    @Override
    public void onError(NvwaError error) {
        // This variant logs both the error code and the message; the lite callback logs only the
        // message.
        Log.d("RoomManagerHelper", "设置管理员 errorCode= " + error.errorCode + ", error.errorMessage= " + error.errorMessage);
        MainThreadRunner.runOnMainThread(new SetAdminFailureNotifier(this, error));
    }
}
