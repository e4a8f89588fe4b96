/*
 * Runnable that answers a pending forbidTalk call by handing the map, which holds the result
 * entity's JSON under "data", to the owner's Result.
 */
package app.room.callback;

import java.util.Map;

public class ForbidTalkResultSuccessTask implements Runnable {
    public final ForbidTalkResultCallback owner;
    public final Map params;


    public ForbidTalkResultSuccessTask(ForbidTalkResultCallback forbidTalkResultCallback, Map<String, Object> map) {
        owner = forbidTalkResultCallback;
        params = map;
    }

    @Override
    public void run() {
        owner.result.success(params);
    }
}
