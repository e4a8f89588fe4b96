/*
 * Answers the administrator-list Flutter call with the prepared response map, run by
 * AdminListCallback through MainThreadRunner.
 */
package app.room.callback;

import java.util.Map;

public class GetAdminsSuccessNotifier implements Runnable {

    public final AdminListCallback listener;

    public final Map data;

    public GetAdminsSuccessNotifier(AdminListCallback listener, Map data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        listener.result.success(this.data);
    }
}
