/*
 * TimerTask scheduled by startIdPolling every 10 seconds; it asks Main for the smid until
 * SmidListener has stored one, then cancels its own Timer.
 */
package device.identity;

import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.Timer;
import java.util.TimerTask;

public class SmidPoller extends TimerTask {
    public final Timer timer;
    public final Context context;
    public final DeviceIdentity owner;

    public SmidPoller(DeviceIdentity owner, Context context, Timer timer) {
        this.owner = owner;
        this.context = context;
        this.timer = timer;
    }

    @Override
    public void run() {
        String smid = DeviceIdentity.getPrefs(owner).getString("smid", "");
        if (TextUtils.isEmpty(smid)) {
            Main.getQueryID(this.context, "", "", 1, new SmidListener(this));
        } else {
            // Cancelling the Timer stops any further runs of this task.
            timer.cancel();
        }
    }
}
