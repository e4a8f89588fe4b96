/*
 * Runnable that answers a pending unForbidTalk call by handing the map, which holds the result
 * entity's JSON under "data", to the owner's Result.
 */
package app.room.callback;

import java.util.Map;

public class UnForbidTalkSuccessTask implements Runnable {
    public final UnForbidTalkResultCallback owner;
    public final Map params;


    public UnForbidTalkSuccessTask(UnForbidTalkResultCallback unForbidTalkResultCallback, Map<String, Object> params) {
        owner = unForbidTalkResultCallback;
        this.params = params;
    }

    @Override
    public void run() {
        owner.result.success(params);
    }

}
