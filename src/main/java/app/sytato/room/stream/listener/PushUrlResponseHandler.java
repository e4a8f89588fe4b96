/*
 * Handles the server's answer to a new-push-URL request for one live id. A failed response or an
 * empty publish address ends the flow with no switch and no report. Otherwise the address is
 * applied through either the SytaTo SDK or the live SDK's push stream view. Each path passes a
 * callback that reports the switch once it completes.
 */
package app.sytato.room.stream.listener;

import android.text.TextUtils;

import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;
import com.obronix.common.livesdkcomponent.entity.NewPushUrlEntity;
import com.obronix.common.network.api.NvwaHttpResponse;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import app.log.AppLog;
import app.kit.base.service.ServiceLocator;
import rx.functions.Action1;

public class PushUrlResponseHandler implements Action1<NvwaHttpResponse<NewPushUrlEntity>> {
    public final String liveId;
    public final LivePushUrlListener listener;

    public PushUrlResponseHandler(final LivePushUrlListener listener, final String liveId) {
        this.liveId = liveId;
        this.listener = listener;
    }

    @Override
    public void call(final NvwaHttpResponse<NewPushUrlEntity> response) {
        if (response.isSuccess() && !TextUtils.isEmpty(response.getResultEntity().publish_addr)) {
            AppLog.info("InternalLiveRoomMsgListener", "获取新推流地址成功:" + response.getResultEntity().publish_addr, new Object[0]);
            // The SDK path needs sytaTo true and singlePush false. Both sytaTo with singlePush and
            // sytaTo false fall through to the push stream view, which is skipped if absent.
            if (LivePushUrlListener.isSytaTo(listener) && !LivePushUrlListener.isSinglePush(listener)) {
                ServiceLocator.getInstance().getService(SytaToSdkService.class).switchPushUrl(response.getResultEntity().publish_addr, new SytaToPushUrlCallback(PushUrlResponseHandler.this, response));
            } else {
                final PushStreamFrameView pushStreamView = ServiceLocator.getInstance()
                        .getService(LiveSdkService.class)
                        .getPushStreamFrameView();
                if (pushStreamView != null) {
                    pushStreamView.switchPushStreamUrl(response.getResultEntity().publish_addr, new PushStreamUrlCallback(this, response));
                }
            }
        }
    }
}
