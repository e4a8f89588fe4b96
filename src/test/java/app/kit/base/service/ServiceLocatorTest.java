/*
 * Checks that ServiceLocator is one shared instance that builds a registered service once and
 * returns null for a class never registered.
 */
package app.kit.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    /**
     * Marker interfaces used only as registry keys.
     */
    interface Counter { }

    interface Unknown { }

    @Test
    public void oneInstancePerRegisteredClass() {
        // Counts factory runs; three lookups through getService, get and a second getInstance must
        // make exactly one.
        AtomicInteger made = new AtomicInteger();
        ServiceLocator locator = ServiceLocator.getInstance();
        locator.register(Counter.class, () -> {
            made.incrementAndGet();
            return new Counter() { };
        });
        Counter first = locator.getService(Counter.class);
        assertSame(first, locator.get(Counter.class));
        assertSame(first, ServiceLocator.getInstance().getService(Counter.class));
        assertEquals(1, made.get());
    }

    @Test
    public void unknownClassGivesNull() {
        // Unknown is never registered here, so the lookup has nothing to build.
        assertNull(ServiceLocator.getInstance().getService(Unknown.class));
    }
}
