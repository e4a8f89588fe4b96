/*
 * Runnable that sends a prepared audience-change map to Dart on the
 * "registerRoomAudiencesChangeCallback" event, passing on unchanged the map its caller supplied.
 */
package app.room.callback;

import live.flutter.plugin.LiveSdkDelegate;

import java.util.Map;

public class RoomAudiencesSuccessTask implements Runnable {
    public final RoomAudiencesCallback handler;
    public final Map params;

    public RoomAudiencesSuccessTask(RoomAudiencesCallback roomAudiencesListener, Map<String, Object> map) {
        this.handler = roomAudiencesListener;
        this.params = map;
    }

    @Override
    public void run() {
        LiveSdkDelegate.getInstance().sendEvent("registerRoomAudiencesChangeCallback", params);
    }
}
