/*
 * Completes a prepare-live request by setting up local push. The returned publish address is
 * stored on the LiveSdkImpl, and a push frame view is created and previewed only when none exists
 * yet. The result is then handed to the wrapped listener. StartLiveListener later needs that frame
 * view to start pushing.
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

public class PreparePushViewListener implements PrepareLiveListener<PrepareLiveEntity> {

    public final PrepareReqParam param;
    public final PrepareLiveListener listener;
    public final LiveSdkImpl sdk;

    public PreparePushViewListener(LiveSdkImpl sdk, PrepareReqParam reqParam, PrepareLiveListener docReference) {
        this.sdk = sdk;
        this.param = reqParam;
        this.listener = docReference;
    }

    @Override
    public void onNewData(PrepareLiveEntity data) {
        LiveSdkImpl.setPublishUrl(sdk, data.getPublish_addr());
        // Reusing an existing view only updates its publish url, so a second prepare does not add
        // another view to the container.
        if (LiveSdkImpl.getPushFrameView(sdk) == null) {
            // The view is built with the container's context, the creator id from the request and
            // the new publish address.
            LiveSdkImpl.setPushStreamFrameView(sdk, ServiceLocator.getInstance().getService(LiveStreamService.class)
                    .getPushStreamFrameView(LiveSdkImpl.getContainer(sdk).getContext(), param.creator_id, data.getPublish_addr()
                            , 0));
            LiveSdkImpl.getContainer(sdk).addView(LiveSdkImpl.getPushFrameView(sdk), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LiveSdkImpl.getPushFrameView(sdk).startPreview().subscribe(new DefaultSubscriber("startPreview"));
        } else {
            LiveSdkImpl.getPushFrameView(sdk).setPublishUrl(LiveSdkImpl.getPublishUrl(sdk));
        }

        listener.onNewData(data);
    }

    @Override
    public void onError(NvwaError error) {
        listener.onError(error);
    }
}
