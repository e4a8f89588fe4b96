/*
 * Applies a live status on the main thread after LiveStatusDataListener schedules it. Status 1
 * attaches a stream view for the entity's stream address to the host's container and restores slot
 * views. Status 2 clears the container and releases all slot views. Any other status, or null,
 * changes nothing, and in every case the status is then passed to the owner's callback.
 */
package app.live.room;

import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;

import app.kit.base.service.ServiceLocator;
import rx.functions.Action1;

public class LiveStatusListener implements Action1<LiveStatusEntity> {
    public final LiveStatusDataListener owner;
    public final LiveStatusEntity status;

    public LiveStatusListener(LiveStatusDataListener owner, LiveStatusEntity status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void call(LiveStatusEntity statusEntity) {
        // Reads the status captured at construction; the argument is the same entity emitted by
        // Observable.just.
        if (status != null && status.status == 1) {
            if (LiveSdkImpl.getContainer(owner.host) != null) {
                LiveSdkImpl.attachFetchStreamViewOf(owner.host, LiveSdkImpl.getContainer(owner.host), status.stream_info.streamAddr, 0, LiveSdkImpl.isAudio(owner.host));
            }
            ServiceLocator.getInstance().getService(SytaToSdkService.class).restoreSlotview(status.stream_info);
        } else if (status != null && status.status == 2) {
            if (LiveSdkImpl.getContainer(owner.host) != null) {
                LiveSdkImpl.getContainer(owner.host).removeAllViews();
                LiveSdkImpl.setFetchStreamFrameView(owner.host, null);
            }
            ServiceLocator.getInstance().getService(SytaToSdkService.class).releaseAllSlotViews();
        }
        owner.callback.onNewData(status);
    }
}
