/*
 * Pushes the prepared kick-out map to Flutter as a registerRoomKickOutCallback event through the
 * LiveSdkDelegate singleton; no method-call Result is involved.
 */
package app.room.callback;

import live.flutter.plugin.LiveSdkDelegate;

import java.util.Map;

public class KickOutSuccessNotifier implements Runnable {

    public final KickOutConnForwarder manager;

    public final Map data;

    public KickOutSuccessNotifier(KickOutConnForwarder manager, Map data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        LiveSdkDelegate.getInstance().sendEvent("registerRoomKickOutCallback", data);
    }

}
