/*
 * Supplies the standard RxJava schedulers: the Android main thread for UI work and the shared io
 * pool for blocking work.
 */
package app.sytato.schedule;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DefaultSchedulerProvider implements SchedulerProvider{
    @Override
    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler ioThread() {
        return Schedulers.io();
    }
}
