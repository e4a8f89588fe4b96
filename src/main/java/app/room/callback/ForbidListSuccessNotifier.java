/*
 * Answers the forbidden-list Flutter call with the prepared response map, run by
 * ForbidListCallback through MainThreadRunner.
 */
package app.room.callback;

import java.util.Map;

public class ForbidListSuccessNotifier implements Runnable {

    public final ForbidListCallback listener;

    public final Map data;

    public ForbidListSuccessNotifier(ForbidListCallback listener, Map data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        listener.result.success(this.data);
    }
}
