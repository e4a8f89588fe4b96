/*
 * Turns the room SDK's administrator-list result into the reply for one pending Flutter method
 * call. Both outcomes move to the main thread through MainThreadRunner inside a notifier runnable,
 * which answers through this object's result field.
 */
package app.room.callback;

import android.util.Log;

import com.obronix.commom.livesdk_plugin.entity.response.room.AdministratorListsForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.listener.AdministratorsListener;

import live.flutter.plugin.response.FlutterResponses;
import app.util2.MainThreadRunner;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class AdminListCallback
        implements AdministratorsListener<AdministratorListsForFlutter> {

    public final RoomManager manager;
    /**
     * Reply handle that the notifiers call back into; success and error both end in Result.success
     * on it.
     */
    public final MethodChannel.Result result;

    public AdminListCallback(RoomManager manager, MethodChannel.Result result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void onNewData(AdministratorListsForFlutter administratorListsForFlutter) {
        // A null administratorList is logged as size 0 instead of throwing.
        Log.d("RoomManagerHelper", "getAdministrators size:" + (administratorListsForFlutter.administratorList == null ? 0 : administratorListsForFlutter.administratorList.size()));
        Map data = FlutterResponses.createResponseMap();
        data.put("data",administratorListsForFlutter.toJson());
        MainThreadRunner.runOnMainThread(new GetAdminsSuccessNotifier(this,data));
    }

    @Override
    public void onError(NvwaError error) {
        Log.d("RoomManagerHelper", "getAdministrators error = " + error.errorMessage);
        MainThreadRunner.runOnMainThread(new GetAdminsFailureNotifier(this, error));
    }
}
