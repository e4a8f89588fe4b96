/*
 * Runnable that answers a pending kickOut call by handing the prepared map, with the entity JSON
 * under "data", to the owner's Result.
 */
package app.room.callback;

import java.util.Map;

public class KickOutSuccessTask implements Runnable {
    public final KickOutResultCallback owner;
    public final Map params;

    public KickOutSuccessTask(KickOutResultCallback kickOutResultCallback, Map<String, Object> map) {
        owner = kickOutResultCallback;
        params = map;
    }

    @Override
    public void run() {
        owner.result.success(params);
    }
}
