/*
 * Handles the prepare-live response by building a push-stream helper for the given surface and
 * size, storing it on the host and starting the preview. The helper is built from the publish
 * address in the response and the creator id in the request. The preview size the helper reports
 * is written back into the entity before the entity goes to the callback. Request errors pass
 * straight through to the callback.
 */
package app.live.room;

import android.content.Context;
import android.view.Surface;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl;
import com.obronix.common.streamcomponent.api.LiveStreamService;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import app.sytato.room.stream.listener.PrepareLiveListener;
import app.kit.base.service.ServiceLocator;

public class PrepareLiveForFlutterListener implements PrepareLiveListener<PrepareLiveEntity> {
    public final LiveSdkImpl host;
    public final Context context;
    public final Surface surface;
    public final long userId;
    public final StreamLiveDefaultNetworkImpl.PrepareReqParam param;
    public final int width;
    public final int height;
    public final PrepareLiveListener callback;
    public final StreamEventListener listener;

    public PrepareLiveForFlutterListener(LiveSdkImpl host, Context context, Surface surface, long userId, StreamLiveDefaultNetworkImpl.PrepareReqParam param, int width, int height, PrepareLiveListener callback, StreamEventListener listener) {
        this.host = host;
        this.context = context;
        this.surface = surface;
        this.userId = userId;
        this.param = param;
        this.width = width;
        this.height = height;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void onNewData(PrepareLiveEntity prepareLiveEntity) {
        // The helper is stored on the host first; later steps and StartLiveForFlutterListener read it back
        // through getPushHelper.
        LiveSdkImpl.setPushStreamHelper(host, ServiceLocator.getInstance().getService(LiveStreamService.class)
                .getPushStreamHelperForFlutter(context, surface, userId, param.creator_id, prepareLiveEntity.getPublish_addr(), 0, true,width,height));
        // Without a helper the entity is never forwarded: the caller sees only error -1, and no
        // preview starts.
        if (LiveSdkImpl.getPushHelper(host) == null) {
            callback.onError(new NvwaError(-1, "create pushStreamHelperForFlutter error"));
            return;
        }
        LiveSdkImpl.getPushHelper(host).registStreamEventListener(listener);
        // The first element is taken as height and the second as width, so for {1280, 720}
        // preview_h becomes 1280 and preview_w becomes 720.
        int[] previewWH = LiveSdkImpl.getPushHelper(host).getPreviewWH();
        prepareLiveEntity.preview_h = previewWH[0];
        prepareLiveEntity.preview_w = previewWH[1];
        // startPreview is called before the callback runs, so the callback is told only after the
        // sizes are stored and the preview has been asked to start.
        LiveSdkImpl.getPushHelper(host).startPreview();
        callback.onNewData(prepareLiveEntity);
    }

    @Override
    public void onError(NvwaError nvwaError) {
        callback.onError(nvwaError);
    }
}
