/*
 * Forwards audience updates from the room stream listener to Flutter and reduces each update to
 * its count. Unlike the list callbacks, it holds no Result; success and error go to
 * RoomAudiencesSuccessTask and RoomAudiencesErrorTask on the main thread.
 */
package app.room.callback;

import android.util.Log;

import com.google.gson.JsonObject;
import com.obronix.commom.livesdk_plugin.entity.response.room.RoomAudiencesEntityForFlutter;
import com.obronix.common.baselibcomponent.http.NvwaError;

import live.flutter.plugin.response.FlutterResponses;
import app.util2.MainThreadRunner;
import app.sytato.room.stream.listener.RoomAudiencesListener;

import java.util.Map;

public class RoomAudiencesCallback implements RoomAudiencesListener<RoomAudiencesEntityForFlutter> {

    public final RoomManager manager;


    public RoomAudiencesCallback(RoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNewData(RoomAudiencesEntityForFlutter roomAudiencesEntity) {
        Log.d("RoomManagerHelper", "onNewData() RoomAudiencesEntity= " + roomAudiencesEntity.toJson());
        Map data = FlutterResponses.createResponseMap();
        // Only count is copied, so the data value is a JSON string such as {"count":12}, not the
        // full entity that the log line prints.
        JsonObject liveData = new JsonObject();
        liveData.addProperty("count",roomAudiencesEntity.count);
        data.put("data",liveData.toString());
        MainThreadRunner.runOnMainThread(new RoomAudiencesSuccessTask(this,data));
    }

    @Override
    public void onError(NvwaError error) {
        MainThreadRunner.runOnMainThread(new RoomAudiencesErrorTask(this,error));
    }

}
