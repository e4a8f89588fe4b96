/*
 * Follows the same flow as SetAdminResultCallback for the set-administrator result, but is paired
 * with SetAdminLiteSuccessNotifier and SetAdminLiteFailureNotifier, which answer through this
 * object's result field on the main thread. Success carries the entity JSON under data; failure
 * carries the SDK error code and message.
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

public class SetAdminResultLiteCallback
        implements SetUpAdministratorsResultListener<SetUpAdministratorsResultEntityForFlutter> {

    public final RoomManager manager;
    /**
     * Reply handle of the call this callback was built for; both lite notifiers end in
     * Result.success on it.
     */
    public final MethodChannel.Result result;

    public SetAdminResultLiteCallback(RoomManager manager, MethodChannel.Result result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void onNewData(SetUpAdministratorsResultEntityForFlutter setUpAdministratorsResultEntity) {
        Log.d("RoomManagerHelper", "设置管理员 11entity = " + setUpAdministratorsResultEntity.toJson());
        Map data = FlutterResponses.createResponseMap();
        data.put("data",setUpAdministratorsResultEntity.toJson());
        MainThreadRunner.runOnMainThread(new SetAdminLiteSuccessNotifier(this,data));
    }

    @Override
    public void onError(NvwaError error) {
        Log.d("RoomManagerHelper", "设置管理员 error = " + error.errorMessage);
        MainThreadRunner.runOnMainThread(new SetAdminLiteFailureNotifier(this, error));
    }

}
