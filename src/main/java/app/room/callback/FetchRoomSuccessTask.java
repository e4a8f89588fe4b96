/*
 * Runnable that answers a room-info request by passing its prepared map, with or without a "data"
 * entry, to the owner's Result.
 */
package app.room.callback;

import java.util.Map;

public class FetchRoomSuccessTask implements Runnable {
    public final FetchRoomInfoCallback owner;
    public final Map params;

    public FetchRoomSuccessTask(FetchRoomInfoCallback fetchRoomInfoListener, Map<String, Object> map) {
        this.owner = fetchRoomInfoListener;
        this.params = map;
    }

    @Override
    public void run() {
        this.owner.result.success(params);
    }
}
