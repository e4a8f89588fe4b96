/*
 * Checks that EntitySpeedManager paces queued entities: with a 500 ms interval, the first of three
 * is delivered at once and each later one a full interval after the previous one, in queue order,
 * on the main looper.
 */
package com.obronix.common.baselibcomponent.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.obronix.common.baselibcomponent.entity.DelayEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntitySpeedManagerTest {
    @Test
    public void deliversInOrderOncePerIntervalOnMainThread() {
        EntitySpeedManager<String> manager = new EntitySpeedManager<>();
        List<String> got = new ArrayList<>();
        List<Long> at = new ArrayList<>();
        // Times come from SystemClock.uptimeMillis, which Robolectric's main looper clock moves
        // only through idleFor, so the recorded offsets are exact.
        long start = SystemClock.uptimeMillis();
        for (String s : new String[] {"a", "b", "c"}) {
            manager.delaySpeedAndGetEntity(new DelayEntity<>(s), data -> {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                got.add(data);
                at.add(SystemClock.uptimeMillis() - start);
            }, 500);
        }
        // At 499 ms only "a" has come; "b" is due at 500, so being one millisecond short shows the
        // gap is not shorter than the interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(Arrays.asList("a"), got);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("a", "b", "c"), got);
        // Three entities at a 500 ms interval land at 0, 500 and 1000 ms after the start.
        assertEquals(Arrays.asList(0L, 500L, 1000L), at);
    }
}
