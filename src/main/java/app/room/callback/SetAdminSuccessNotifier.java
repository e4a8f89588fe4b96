/*
 * Answers the set-administrator Flutter call with the prepared response map, run by
 * SetAdminResultCallback through MainThreadRunner.
 */
package app.room.callback;

import java.util.Map;

public class SetAdminSuccessNotifier implements Runnable {

    public final SetAdminResultCallback listener;

    public final Map data;

    public SetAdminSuccessNotifier(SetAdminResultCallback listener, Map data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        listener.result.success(this.data);
    }
}
