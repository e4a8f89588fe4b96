/*
 * Receives the slot-to-stream map produced for a pull-URL refresh and hands it to whichever player
 * is in use. When the owning listener's sytaTo flag is set, the whole map goes to the SytaTo SDK
 * service. Otherwise only the address in slot 0 is applied to the live SDK's fetch stream view. A
 * null map or an empty map is ignored; the room stream fetch emits these when room data is missing
 * or the request fails.
 */
package app.sytato.room.stream.listener;

import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;

import java.util.HashMap;

import app.log.AppLog;
import app.kit.base.service.ServiceLocator;
import rx.functions.Action1;

public class FetchUrlCallback implements Action1<HashMap<Integer, StreamInfosEntity>> {
    public final LivePushUrlListener listener;

    public FetchUrlCallback(final LivePushUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(final HashMap<Integer, StreamInfosEntity> result) {
        if (result != null && result.size() > 0) {
            AppLog.info("InternalLiveRoomMsgListener", "获取新拉流地址成功", new Object[0]);
            // Only sytaTo chooses the path here; singlePush plays no part, unlike on the push
            // side.
            if (LivePushUrlListener.isSytaTo(listener)) {
                ServiceLocator.getInstance().getService(SytaToSdkService.class).switchFetchUrl(result);
            } else {
                final FetchStreamFrameView fetchStreamView = ServiceLocator.getInstance()
                        .getService(LiveSdkService.class)
                        .getFetchStreamFrameView();
                if (fetchStreamView != null && result.size() > 0 && result.get(0) != null) {
                    // Slot 0 may be absent even in a non-empty map, in which case nothing is
                    // switched.
                    fetchStreamView.switchUrl(result.get(0).streamAddr);
                }
            }
        }
    }
}
