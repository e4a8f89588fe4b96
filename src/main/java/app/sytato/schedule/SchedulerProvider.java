/*
 * Abstracts scheduler choice so callers can swap the main-thread and io schedulers.
 */
package app.sytato.schedule;

import rx.Scheduler;

public interface SchedulerProvider {
    Scheduler mainThread();
    Scheduler ioThread();
}
