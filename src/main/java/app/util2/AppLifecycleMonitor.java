/*
 * Counts the started activities of one application to tell its listeners when the app moves to the
 * foreground or the background. init registers the monitor with an application. onActivityStarted
 * raises the count and notifies listeners on the first start while not in the foreground.
 * onActivityStopped lowers the count and, at zero, posts a BackgroundDispatchTask on the main
 * looper after the delay. The static accessors give other code access to the flag, the count and
 * the listeners.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app comes to the foreground (an activity starts) and when it goes
 * to the background (no activity started again within BACKGROUND_DELAY_MS of the last stop).
 */
public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    public static final long BACKGROUND_DELAY_MS = 500;
    private static final AppLifecycleMonitor INSTANCE = new AppLifecycleMonitor();

    /**
     * Copy-on-write, so listeners can add or remove themselves while the loop in onActivityStarted
     * walks the list.
     */
    private final List<BackgroundListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    private boolean foreground;
    private int startedActivities;

    public interface BackgroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public static AppLifecycleMonitor getInstance() {
        return INSTANCE;
    }

    /** Watches the context's application; calling it again for the same application does nothing. */
    public synchronized void init(Context context) {
        // Any context is accepted and its application context is used, so passing an activity
        // still watches the whole app.
        Application app = (Application) context.getApplicationContext();
        if (app == application) {
            return;
        }
        // Moving to another application unregisters from the old one first, so callbacks from both
        // are never counted together.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        foreground = false;
        // The count starts over for the new application.
        startedActivities = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(BackgroundListener listener) {
        // A listener added twice is kept once, so it is not notified twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BackgroundListener listener) {
        listeners.remove(listener);
    }

    public static boolean isForeground(AppLifecycleMonitor monitor) {
        return monitor.foreground;
    }

    public static boolean hasActivities(AppLifecycleMonitor monitor) {
        return monitor.startedActivities > 0;
    }

    public static void setForeground(AppLifecycleMonitor monitor, boolean foreground) {
        monitor.foreground = foreground;
    }

    public static List<BackgroundListener> getListeners(AppLifecycleMonitor monitor) {
        return monitor.listeners;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (!foreground) {
            foreground = true;
            for (BackgroundListener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps the count from going negative when a stop arrives for an activity
        // started before init. Switching screens (B starts, count 2; A stops, count 1) posts
        // nothing; only the last stop, at 0, posts.
        if (startedActivities > 0 && --startedActivities == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new BackgroundDispatchTask(this), BACKGROUND_DELAY_MS);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
