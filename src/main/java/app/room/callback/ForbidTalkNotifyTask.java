/*
 * Runnable that sends a mute-notification map, built by ForbidConnForwarder with the entity JSON
 * under "data", to Dart as a "registerRoomForbidTalkCallback" event.
 */
package app.room.callback;

import live.flutter.plugin.LiveSdkDelegate;

import java.util.Map;

public class ForbidTalkNotifyTask implements Runnable {

    public final ForbidConnForwarder owner;
    public final Map params;

    public ForbidTalkNotifyTask(ForbidConnForwarder forbidConnListener, Map<String, Object> map) {
        owner = forbidConnListener;
        params = map;
    }

    @Override
    public void run() {
        LiveSdkDelegate.getInstance().sendEvent("registerRoomForbidTalkCallback", params);
    }
}
