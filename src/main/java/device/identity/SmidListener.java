/*
 * Receives the result of one Main.getQueryID request made by SmidPoller. A non-empty smid is saved
 * under key smid, merged into the singleton's params, then sent to every callback; an empty result
 * is dropped, so the poller asks again on its next run.
 */
package device.identity;

import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import device.identity.DeviceIdentity.IdentityCallback;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmidListener implements Listener {
    public final SmidPoller poller;

    public SmidListener(SmidPoller poller) {
        this.poller = poller;
    }

    @Override
    public void handler(String result) {
        if (!TextUtils.isEmpty(result)) {
            // Saving first lets the poller's next run find the value and cancel its Timer, and
            // lets startIdPolling skip polling on a later launch.
            DeviceIdentity.getPrefs(poller.owner).edit().putString("smid", result).apply();
            DeviceIdentity.getInstance().createInfo().setSmid(result).apply();
            CopyOnWriteArrayList<IdentityCallback> listeners = DeviceIdentity.getListeners(poller.owner);

            if (listeners != null) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    IdentityCallback c = (IdentityCallback) iterator.next();
                    if (c != null) {
                        c.onSmidReceived(result);
                    }
                }
            }
        }

    }

}
