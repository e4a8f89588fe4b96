/*
 * ChatMessageRouter gives this callback to a per-type SpeedManager. When the delay ends, it passes
 * the data and its stored key back to that router's listeners.
 */
package branofen.connection;

import com.obronix.common.baselibcomponent.listener.DelayDataListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;

public class DelayedMessageListener implements DelayDataListener<MsgItemResEntity> {
    public final ChatMessageRouter owner; public final String key;

    public DelayedMessageListener(ChatMessageRouter owner, String key) {
        this.owner = owner; this.key = key;
    }

    @Override public void onDelayedData(MsgItemResEntity data) {
        ChatMessageRouter.deliverFromDelay(owner, key, data);
    }
}
