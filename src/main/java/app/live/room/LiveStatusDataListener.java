package app.live.room;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Forwards live-status results to the callback, with view work done by LiveStatusListener.
 */
public class LiveStatusDataListener implements BaseDataListener<LiveStatusEntity> {
    public final LiveSdkImpl host;
    public final app.sytato.room.stream.listener.LiveStatusListener callback;

    public LiveStatusDataListener(LiveSdkImpl host, app.sytato.room.stream.listener.LiveStatusListener callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onNewData(LiveStatusEntity liveStatusEntity) {
        // The entity is delivered on the main thread before LiveStatusListener runs, so view
        // changes happen there rather than on the delivering thread.
        Observable.just(liveStatusEntity).observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveStatusListener(this, liveStatusEntity));
    }

    @Override
    public void onError(NvwaError nvwaError) {
        // Errors skip the scheduling step and go straight to the callback.
        callback.onError(nvwaError);
    }
}
