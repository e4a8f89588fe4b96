/*
 * Forwards server-pushed administrator-change notifications to Dart as events. Each payload, with
 * the entity's JSON under "data", and each error is wrapped in a task and run through
 * MainThreadRunner. An exception while building the map or posting the task is printed and
 * swallowed, so no event reaches Dart for that message.
 */
package app.room.callback;

import android.util.Log;

import com.google.gson.JsonElement;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsConnEntity;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsConnListener;

import live.flutter.plugin.response.FlutterResponses;

import app.util2.MainThreadRunner;

import java.util.Map;

public class SetUpAdminConnForwarder implements SetUpAdministratorsConnListener<JsonElement> {
    public final RoomManager handler;

    public SetUpAdminConnForwarder(RoomManager RoomManager) {
        handler = RoomManager;
    }

    @Override
    public void onNewData(boolean isBroadcast, SetUpAdministratorsConnEntity<JsonElement> data) {
        // The log reads data.message.context outside the try, so data and its message must be
        // non-null here.
        Log.d("RoomManagerHelper", "收到设置管理员下行消息 类型为" + isBroadcast + " content" + data.message.context);
        try {
            Map<String, Object> map = FlutterResponses.newMap();
            // The isBroadcast flag is written onto the entity before toJson, so the serialised
            // form is taken after it is set.
            data.isOnlyJustForMe = isBroadcast;
            map.put("data", data.toJson());
            MainThreadRunner.runOnMainThread(new SetUpAdminNotifyTask(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(NvwaError error) {
        try {
            MainThreadRunner.runOnMainThread(new SetUpAdminErrorTask(this, error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
