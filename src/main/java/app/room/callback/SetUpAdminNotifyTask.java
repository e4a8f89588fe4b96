/*
 * Runnable that sends the map built by SetUpAdminConnForwarder, with the entity JSON under "data",
 * to Dart on the "registerRoomSetupAdministratorsCallback" event.
 */
package app.room.callback;

import live.flutter.plugin.LiveSdkDelegate;

import java.util.Map;

public class SetUpAdminNotifyTask implements Runnable {
    public final SetUpAdminConnForwarder owner;
    public final Map params;

    public SetUpAdminNotifyTask(SetUpAdminConnForwarder setUpAdminConnListener, Map<String, Object> map) {
        this.owner = setUpAdminConnListener;
        this.params = map;
    }

    @Override
    public void run() {
        LiveSdkDelegate.getInstance().sendEvent("registerRoomSetupAdministratorsCallback", params);
    }
}
