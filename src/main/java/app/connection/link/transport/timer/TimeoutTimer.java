/*
 * Keeps at most one pending task on the given executor, each run after the fixed delay set at
 * construction. Both mutating methods are synchronized, so a replace and a cancel cannot
 * interleave on the pending field.
 */
package app.connection.link.transport.timer;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A one-shot timeout: schedule replaces the pending task, cancel drops it.
 */
public class TimeoutTimer {
    private final ScheduledExecutorService scheduler;
    private final long timeout;
    private final TimeUnit unit;
    private ScheduledFuture<?> pending;

    public TimeoutTimer(ScheduledExecutorService scheduler, long timeout, TimeUnit unit) {
        this.scheduler = scheduler;
        this.timeout = timeout;
        this.unit = unit;
    }

    public synchronized void schedule(Runnable task) {
        // Cancelling first means calling schedule twice leaves only the second task pending.
        cancel();
        pending = scheduler.schedule(task, timeout, unit);
    }

    public synchronized void cancel() {
        if (pending != null) {
            // false lets a task that has already started run to its end.
            pending.cancel(false);
            pending = null;
        }
    }

    public long getTimeout() {
        return timeout;
    }
}
