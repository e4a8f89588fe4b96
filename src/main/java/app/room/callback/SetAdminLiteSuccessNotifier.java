/*
 * Answers the lite set-administrator Flutter call with the prepared response map, run by
 * SetAdminResultLiteCallback through MainThreadRunner.
 */
package app.room.callback;

import java.util.Map;

public class SetAdminLiteSuccessNotifier implements Runnable {

    public final SetAdminResultLiteCallback listener;

    public final Map data;

    public SetAdminLiteSuccessNotifier(SetAdminResultLiteCallback listener, Map data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        listener.result.success(this.data);
    }
}
