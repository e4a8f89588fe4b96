/*
 * Like PreparePushViewListener, it stores the returned publish address and builds a push frame
 * view. It always creates a new view, passing the request's audio flag and both paths, adds it
 * full-size to the container, starts preview and then forwards the result. Errors pass to the
 * wrapped listener unchanged.
 */
package app.live.room;

import android.view.ViewGroup;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl.PrepareReqParam;
import com.obronix.common.streamcomponent.api.LiveStreamService;

import app.kit.base.service.ServiceLocator;
import app.sytato.room.stream.listener.PrepareLiveListener;

public class PreviewPrepareListener implements PrepareLiveListener<PrepareLiveEntity> {

    public final PrepareReqParam param;
    public final PrepareLiveListener listener;
    public final LiveSdkImpl sdk;

    public PreviewPrepareListener(LiveSdkImpl sdk, PrepareReqParam reqParam, PrepareLiveListener docReference) {
        this.sdk = sdk;
        this.param = reqParam;
        this.listener = docReference;
    }

    @Override
    public void onNewData(PrepareLiveEntity data) {
        LiveSdkImpl.setPublishUrl(sdk, data.getPublish_addr());
        // A view set earlier is replaced on the LiveSdkImpl, and each call adds one more child to
        // the container.
        LiveSdkImpl.setPushStreamFrameView(sdk, ServiceLocator.getInstance().getService(LiveStreamService.class)
                .getPushStreamFrameView(LiveSdkImpl.getContainer(sdk).getContext(), param.creator_id, data.getPublish_addr(), 0,
                        param.isAudio, param.path, param.hlPath));
        LiveSdkImpl.getContainer(sdk).addView(LiveSdkImpl.getPushFrameView(sdk), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LiveSdkImpl.getPushFrameView(sdk).startPreview().subscribe(new DefaultSubscriber("startPreview"));

        // The wrapped listener is told only after preview has been started.
        listener.onNewData(data);
    }

    @Override
    public void onError(NvwaError error) {
        listener.onError(error);
    }
}
