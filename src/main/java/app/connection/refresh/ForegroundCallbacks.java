/*
 * Counts started activities to tell the foreground from the background, switching the config
 * refresher on when the app comes to the foreground and off when the last activity stops.
 */
package app.connection.refresh;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    public final ConfigRefresher watcher;
    public final String url;
    public final long session;
    /**
     * Number of activities that have been started but not yet stopped.
     */
    public int activityCount;

    public ForegroundCallbacks(ConfigRefresher watcher, String url, long session) {
        this.watcher = watcher;
        this.url = url;
        this.session = session;
        activityCount = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Also fires when the refresher was stopped while activities remain. Pending tasks are
        // cleared and a fetch runs after 1 second, which then restarts the 30 second loop.
        if (activityCount <= 0 || !ConfigRefresher.isRunning(watcher)) {
            // 刷新配置
            ConfigRefresher.setRunning(this.watcher, true);
            ConfigRefresher.getHandler(this.watcher).removeCallbacksAndMessages(null);
            ConfigRefresher.getHandler(watcher).postDelayed(() -> ConfigRefresher.fetchConfigFrom(this.watcher, url, this.session), 1000);
        }
        activityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Clearing running makes the next scheduled fetch return without sending a request, ending
        // the loop.
        if (activityCount <= 0) {
            ConfigRefresher.getHandler(this.watcher).removeCallbacks(null);
            ConfigRefresher.setRunning(this.watcher, false);
        }
    }
}
