/*
 * TimerTask scheduled by startIdPolling every 10 seconds; it asks Main for the oaid until
 * OaidListener has stored one, then cancels its own Timer.
 */
package device.identity;

import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.Timer;
import java.util.TimerTask;

public class OaidPoller extends TimerTask {

    public final DeviceIdentity owner;
    public final Context context;
    public final Timer timer;

    public OaidPoller(DeviceIdentity owner, Context context, Timer timer) {
        this.owner = owner;
        this.context = context;
        this.timer = timer;
    }

    @Override
    public void run() {
        String oaid = DeviceIdentity.getPrefs(owner).getString("oaid", "");
        if (TextUtils.isEmpty(oaid)) {
            Main.getOpenAnmsID(context, new OaidListener(this));
        } else {
            // Cancelling the Timer stops any further runs of this task.
            timer.cancel();
        }
    }
}
