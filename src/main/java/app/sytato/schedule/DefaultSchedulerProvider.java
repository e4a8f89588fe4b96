package app.sytato.schedule;

import n.Scheduler;
import n.a.b.AndroidSchedulers;
import n.h.Schedulers;

/**
 * Main-thread delivery goes to the Android looper; heavy work goes to the IO-style scheduler.
 */
public class DefaultSchedulerProvider implements SchedulerProvider{
    @Override
    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler ioThread() {
        return Schedulers.c();
    }
}
