/*
 * Forwards server-pushed mute notifications to Dart as events, since no Dart call is waiting on
 * them. Each payload or error is wrapped in a task and run through MainThreadRunner. An exception
 * while building the map or posting the task is printed and dropped, so Dart hears nothing for
 * that message.
 */
package app.room.callback;

import android.util.Log;

import com.google.gson.JsonElement;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkConnEntity;
import com.obronix.common.roomcomponent.api.listener.ForbidConnListener;

import live.flutter.plugin.response.FlutterResponses;

import app.util2.MainThreadRunner;

import java.util.Map;

public class ForbidConnForwarder implements ForbidConnListener<JsonElement> {
    public final RoomManager handler;

    public ForbidConnForwarder(RoomManager RoomManager) {
        handler = RoomManager;
    }

    @Override
    public void onNewData(boolean isBroadcast, ForbidTalkConnEntity data) {
        Log.d("RoomManagerHelper", "收到禁言下行消息 类型为" + isBroadcast);
        try {
            Map<String, Object> map = FlutterResponses.newMap();
            // The isBroadcast flag is written onto the entity before toJson is called, so the
            // serialised form is taken after the flag is set.
            data.isOnlyJustForMe = isBroadcast;
            map.put("data", data.toJson());
            MainThreadRunner.runOnMainThread(new ForbidTalkNotifyTask(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(NvwaError error) {
        try {
            MainThreadRunner.runOnMainThread(new ForbidTalkErrorTask(this, error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
