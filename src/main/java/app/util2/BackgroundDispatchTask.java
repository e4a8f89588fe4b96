package app.util2;

import java.util.List;

/**
 * Switches the monitor to background and notifies its listeners.
 */
public class BackgroundDispatchTask implements Runnable {

    public final AppLifecycleMonitor monitor;

    public BackgroundDispatchTask(AppLifecycleMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Moves to background only when currently foreground, so listeners fire at most once per
     * transition.
     */
    @Override
    public void run() {
        if (!AppLifecycleMonitor.isForeground(monitor)) {
            return;
        }

        // An activity started again within the delay keeps the app in the foreground.
        if (!AppLifecycleMonitor.hasActivities(monitor)) {
            AppLifecycleMonitor.setForeground(monitor, false);
            for (AppLifecycleMonitor.BackgroundListener listener : (List<AppLifecycleMonitor.BackgroundListener>) AppLifecycleMonitor.getListeners(monitor)) {
                // Each listener is isolated so one throwing does not stop the rest.
                try {
                    listener.onBecameBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
