/*
 * Delays incoming connection messages by type before handing them to the listeners held by
 * ConnectionMessageHub. The hub's forwarder calls dispatchMessage on the hub object, so every
 * message arriving from the connection passes through this class's override. Types never given to
 * subscribe or registerType are dropped. Types added with registerType wait in their own
 * SpeedManager, and types that are only subscribed wait in the EvveNiaManager queue. Both delayed
 * paths end in dispatchToListeners, which runs the hub's loop over listeners.
 */
package branofen.connection;

import android.util.Log;

import com.obronix.common.baselibcomponent.entity.DelayEntity;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;

import java.util.HashMap;

import evvenia.EvveNiaManager;
import evvenia.manager.SpeedManager;

public class ChatMessageRouter extends ConnectionMessageHub {

    /**
     * One SpeedManager per type, filled only by registerType, so every type here is also in
     * subscribedTypes.
     */
    public HashMap<String, SpeedManager> delayQueues = new HashMap<>();
    /**
     * dispatchMessage checks only the keys of this map; a message whose type is missing here is
     * discarded.
     */
    public HashMap<String, SpeedManager> subscribedTypes = new HashMap<>();

    /**
     * Public and static so the separate listener classes in this package can reach the private
     * dispatchToListeners.
     */
    public static void deliverFromDelay(ChatMessageRouter owner, String key, MsgItemResEntity data) {
        owner.dispatchToListeners(key, data);
    }

    public static void deliverFromFallback(ChatMessageRouter owner, String key, MsgItemResEntity data) {
        owner.dispatchToListeners(key, data);
    }

    public void subscribe(String type) {
        if (!subscribedTypes.containsKey(type)) {
            subscribedTypes.put(type, new SpeedManager());
        }
    }

    public void registerType(String type) {
        // A repeated call keeps the first SpeedManager, so a type's messages stay in one queue.
        if (!delayQueues.containsKey(type)) {
            delayQueues.put(type, new SpeedManager());
        }
        subscribe(type);
    }

    @Override public void dispatchMessage(String s, MsgItemResEntity msgItemResEntity) {
        // A null entity throws here, before any type check.
        Log.d("oooooo","000000000 = "+msgItemResEntity.type);
        if (subscribedTypes.containsKey(msgItemResEntity.type)){
            if (delayQueues.containsKey(msgItemResEntity.type)){
                Log.d("oooooo","11111++++++++++++++++++++++++++++++++++++++++++++onUnitHandleMessage msgItemResEntity = "+msgItemResEntity.type);
                // 1300 is the delay argument passed to SpeedManager; the listener keeps s so that
                // delivery reuses it.
                delayQueues.get(msgItemResEntity.type).delaySpeedAndGetEntity(new DelayEntity<>(msgItemResEntity), new DelayedMessageListener(this, s), 1300);
            }else {
                Log.d("oooooo","22222++++++++++++++++++++++++++++++++++++++++++++ msgItemResEntity = "+msgItemResEntity.type);
                // Subscribed types with no queue of their own share EvveNiaManager's single
                // queue.
                EvveNiaManager.getInstance().delaySpeedAndGetEntity(new DelayEntity<>(msgItemResEntity), new DelayedFallbackListener(this, s));
            }
        }
    }

    // Hands a delayed message straight to the registered listeners, bypassing the routing above
    private void dispatchToListeners(String s, MsgItemResEntity msgItemResEntity) {
        super.dispatchMessage(s, msgItemResEntity);
    }
}
