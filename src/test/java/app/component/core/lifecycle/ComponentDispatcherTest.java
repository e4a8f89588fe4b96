/*
 * Checks ComponentDispatcher ordering with three anonymous AppComponents that log each callback
 * into a shared list. start must run attach, before-create and after-create as three complete
 * passes over all components, each pass in descending priority. dispatchEvent must then forward an
 * event name in the same order.
 */
package app.component.core.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentDispatcherTest {
    /**
     * Call log shared by all components, in call order.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Priority is narrowed to short; the values used here fit without loss.
     */
    private AppComponent component(String name, int priority) {
        return new AppComponent() {
            @Override public short getPriority() { return (short) priority; }
            @Override public void beforeAppCreate(Application app) { calls.add(name + ".before"); }
            @Override public void afterAppCreate(Application app) { calls.add(name + ".after"); }
            @Override public void attachBaseContext(Context base) { calls.add(name + ".attach"); }
            @Override public void onEvent(String event, Object... args) { calls.add(name + "." + event); }
        };
    }

    @Test
    public void runsEachPhaseForAllComponentsHighestPriorityFirst() {
        // Passed unsorted (1200, 1900, 1500), so the asserted order can only come from priority.
        ComponentDispatcher.start(RuntimeEnvironment.getApplication(),
                component("low", 1200), component("high", 1900), component("mid", 1500));
        assertEquals(Arrays.asList("high.attach", "mid.attach", "low.attach",
                "high.before", "mid.before", "low.before",
                "high.after", "mid.after", "low.after"), calls);

        // Cleared so the next assertion sees only the event calls.
        calls.clear();
        // The extra arguments are forwarded but not recorded, so only the name and the order are
        // checked.
        ComponentDispatcher.dispatchEvent("afterLogin", 7L, "s");
        assertEquals(Arrays.asList("high.afterLogin", "mid.afterLogin", "low.afterLogin"), calls);
    }
}
