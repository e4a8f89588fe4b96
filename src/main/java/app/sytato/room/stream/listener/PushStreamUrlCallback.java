/*
 * Runs after the push stream view has switched to a new push URL, and reports the switch for the
 * handler's live id with the response's publish address and addr_key. The Boolean passed in is not
 * read.
 */
package app.sytato.room.stream.listener;

import com.obronix.common.livesdkcomponent.entity.NewPushUrlEntity;
import com.obronix.common.network.api.NvwaHttpResponse;

import rx.functions.Action1;

public class PushStreamUrlCallback implements Action1<Boolean> {
    public final PushUrlResponseHandler handler;
    public final NvwaHttpResponse<NewPushUrlEntity> response;

    public PushStreamUrlCallback(final PushUrlResponseHandler handler,
                                 final NvwaHttpResponse<NewPushUrlEntity> response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void call(final Boolean switchResult) {
        LivePushUrlListener.reportPushUrlSwitched(handler.listener, handler.liveId, response.getResultEntity().publish_addr, response.getResultEntity().addr_key);
    }
}
