package app.live.room;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;

import app.live.callback.LiveStatusCallback;
import n.a.b.a_2;
import n.f_2;

/**
 * Forwards live-status results to the callback, with view work done by LiveStatusListener.
 */
public class LiveStatusDataListener implements BaseDataListener<LiveStatusEntity> {
    public final LiveSdkImpl host;
    public final LiveStatusCallback callback;

    public LiveStatusDataListener(LiveSdkImpl host, LiveStatusCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onNewData(LiveStatusEntity liveStatusEntity) {
        // The entity is wrapped and scheduled through a_2.b() before LiveStatusListener runs, so
        // view changes happen there rather than on the delivering thread.
        f_2.a(liveStatusEntity).a(a_2.b()).c(new LiveStatusListener(this, liveStatusEntity));
    }

    @Override
    public void onError(NvwaError nvwaError) {
        // Errors skip the scheduling step and go straight to the callback.
        callback.onError(nvwaError);
    }
}
