/*
 * Runs when the SytaTo SDK reports a push-URL switch, and passes the handler's live id with the
 * response's publish address and addr_key to the listener's success report. The Boolean passed in
 * is not read.
 */
package app.sytato.room.stream.listener;

import com.obronix.common.livesdkcomponent.entity.NewPushUrlEntity;
import com.obronix.common.network.api.NvwaHttpResponse;

import rx.functions.Action1;

public class SytaToPushUrlCallback implements Action1<Boolean> {
    public final PushUrlResponseHandler handler;
    public final NvwaHttpResponse<NewPushUrlEntity> response;

    public SytaToPushUrlCallback(final PushUrlResponseHandler handler,
                                  final NvwaHttpResponse<NewPushUrlEntity> response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void call(final Boolean switchResult) {
        LivePushUrlListener.reportPushUrlSwitched(handler.listener, handler.liveId, response.getResultEntity().publish_addr, response.getResultEntity().addr_key);
    }
}
