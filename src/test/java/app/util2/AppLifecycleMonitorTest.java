/*
 * Checks AppLifecycleMonitor's foreground and background callbacks against a Robolectric activity
 * driven through stop and restart. The paused main looper is advanced by BACKGROUND_DELAY_MS to
 * fire delayed work.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleMonitorTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void lastStopGoesToBackgroundAfterTheDelayAndAStartComesBack() {
        AppLifecycleMonitor monitor = AppLifecycleMonitor.getInstance();
        monitor.init(RuntimeEnvironment.getApplication());
        AppLifecycleMonitor.BackgroundListener listener = new AppLifecycleMonitor.BackgroundListener() {
            public void onBecameForeground() { calls.add("fore"); }
            public void onBecameBackground() { calls.add("back"); }
        };
        monitor.addListener(listener);
        ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).setup();
        // The activity is stopped and restarted before the looper is advanced; after the delay the
        // list holds a single fore and no back.
        a.pause().stop();
        a.restart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppLifecycleMonitor.BACKGROUND_DELAY_MS));
        assertEquals("[fore]", calls.toString());
        a.stop();
        // This time nothing restarts the activity within the delay, so back is expected once the
        // looper has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppLifecycleMonitor.BACKGROUND_DELAY_MS));
        assertEquals("[fore, back]", calls.toString());
        a.restart();
        // The restart adds fore without any looper time, so the foreground callback is expected at
        // once.
        assertEquals("[fore, back, fore]", calls.toString());
        // Removing the listener ends recording into calls once the test is over.
        monitor.removeListener(listener);
    }
}
