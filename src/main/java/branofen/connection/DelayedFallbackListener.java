package branofen.connection;

import com.obronix.common.baselibcomponent.listener.DelayDataListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;

public class DelayedFallbackListener implements DelayDataListener<MsgItemResEntity> {
    public final ChatMessageRouter owner; public final String key;

    public DelayedFallbackListener(ChatMessageRouter owner, String key) {
        this.owner = owner; this.key = key;
    }

    /**
     * Same as the delay listener, but it is called when the shared EvveNiaManager queue releases
     * the data.
     */
    @Override public void onDelayedData(MsgItemResEntity data) {
        ChatMessageRouter.deliverFromFallback(owner, key, data);
    }
}
