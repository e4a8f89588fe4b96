/*
 * Receives the result of one Main.getOpenAnmsID request made by OaidPoller. A non-empty oaid is
 * saved under key oaid, merged into the singleton's params, then sent to every callback; an empty
 * result is dropped, so the poller asks again on its next run.
 */
package device.identity;

import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import device.identity.DeviceIdentity.IdentityCallback;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class OaidListener implements Listener {
    public final OaidPoller poller;

    public OaidListener(OaidPoller poller) {
        this.poller = poller;
    }

    @Override
    public void handler(String result) {
        if (!TextUtils.isEmpty(result)) {
            // Saving first lets the poller's next run find the value and cancel its Timer, and
            // lets startIdPolling skip polling on a later launch.
            DeviceIdentity.getPrefs(poller.owner).edit().putString("oaid", result).apply();
            DeviceIdentity.getInstance().createInfo().setOaid(result).apply();
            CopyOnWriteArrayList<IdentityCallback> listeners = DeviceIdentity.getListeners(poller.owner);

            if (listeners != null) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    IdentityCallback c = (IdentityCallback) iterator.next();
                    if (c != null) {
                        c.onOaidReceived(result);
                    }
                }
            }
        }

    }

}
