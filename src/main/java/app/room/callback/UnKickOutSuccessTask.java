/*
 * Runnable that answers a pending unKickOut call by handing the prepared map, with the entity JSON
 * under "data", to the owner's Result.
 */
package app.room.callback;

import java.util.Map;

public class UnKickOutSuccessTask implements Runnable {
    public final UnKickOutResultCallback owner;
    public final Map params;


    public UnKickOutSuccessTask(UnKickOutResultCallback unKickOutResultCallback,
                                Map<String, Object> map) {
        owner = unKickOutResultCallback;
        params = map;
    }

    @Override
    public void run() {
        owner.result.success(params);
    }
}
