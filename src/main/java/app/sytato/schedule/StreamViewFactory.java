/*
 * Creates stream views from the live stream service and adds them to a container, filling it in
 * both dimensions. The push path returns an Observable that starts the camera preview, then the
 * push, and emits the view only after both report success; the fetch path returns its view
 * directly.
 */
package app.sytato.schedule;

import android.view.ViewGroup;

import com.obronix.common.streamcomponent.api.LiveStreamService;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import app.kit.base.service.ServiceLocator;
import app.log.AppLog;

import rx.Observable;

public class StreamViewFactory {

    /**
     * The view is added to the container before the Observable is subscribed, so it stays in the
     * layout even if preview or push later fails.
     */
    public static Observable<PushStreamFrameView> createPushView(
            ViewGroup container, long creatorId, String roomId, int slotId,
            int videoOrientation, boolean useFront, String accessKey, String pushUrl) {
        AppLog.d("SytaToManager", "pushSteam url:" + roomId + "---slot:" + slotId + "---creatorID:" + creatorId);
        LiveStreamService streamService = ServiceLocator.getInstance().getService(LiveStreamService.class);
        PushStreamFrameView pushView = streamService.getPushStreamFrameView(
                container.getContext(), creatorId, roomId, slotId, videoOrientation, false, useFront, accessKey, pushUrl);
        container.addView(pushView, new ViewGroup.LayoutParams(-1, -1));
        // A false result at either step throws a RuntimeException inside flatMap, which RxJava
        // turns into onError for the subscriber.
        return pushView.startPreview().flatMap(success -> {
            if (success) {
                return pushView.startPushStream();
            } else {
                throw new RuntimeException("开播异常");
            }
        }).flatMap(success -> {
            if (success) {
                return Observable.just(pushView);
            } else {
                throw new RuntimeException("开播异常");
            }
        });
    }

    public static FetchStreamFrameView createFetchView(
            ViewGroup container, String roomId, int slotId, boolean isPlaying) {
        AppLog.d("SytaToManager", "fetchSteam url:" + roomId);
        LiveStreamService streamService = ServiceLocator.getInstance().getService(LiveStreamService.class);
        FetchStreamFrameView fetchView = streamService.getFetchStreamFrameView(
                container.getContext(), roomId, slotId, isPlaying);
        container.addView(fetchView, new ViewGroup.LayoutParams(-1, -1));
        return fetchView;
    }
}
