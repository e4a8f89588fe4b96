/*
 * Listens for server-pushed kick-out notifications and hands each payload or error to a task run
 * through MainThreadRunner. KickOutSuccessNotifier receives a map with the entity's JSON under
 * "data", and KickOutFailureNotifier receives the error object itself. An exception while building
 * the map or posting the task is printed and dropped, so nothing is passed on for that message.
 */
package app.room.callback;

import android.util.Log;

import com.google.gson.JsonElement;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.entity.KickOutConnEntity;
import com.obronix.common.roomcomponent.api.listener.KickOutConnListener;

import live.flutter.plugin.response.FlutterResponses;

import app.util2.MainThreadRunner;

import java.util.Map;

public class KickOutConnForwarder implements KickOutConnListener<JsonElement> {

    public final RoomManager handler;

    public KickOutConnForwarder(RoomManager RoomManager) {
        handler = RoomManager;
    }

    @Override
    public void onNewData(boolean isBroadcast, KickOutConnEntity<JsonElement> data) {
        Log.d("RoomManagerHelper", "监听 踢人 isBroadcast = " + isBroadcast);
        try {
            Map<String, Object> map = FlutterResponses.newMap();
            // The isBroadcast flag is stored on the entity before toJson, so the serialised form
            // is taken after it is set.
            data.isOnlyJustForMe = isBroadcast;
            map.put("data", data.toJson());
            MainThreadRunner.runOnMainThread(new KickOutSuccessNotifier(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(NvwaError error) {
        try {
            MainThreadRunner.runOnMainThread(new KickOutFailureNotifier(this, error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
