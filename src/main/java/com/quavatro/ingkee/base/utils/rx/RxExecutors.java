package com.quavatro.ingkee.base.utils.rx;

import app.shared.modules.base.utils.rx.RunnableAdapter;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import n.h.a_2;
import n.j_2;
import n.n_2;

/**
 * Each call to a scheduling method takes a new worker from createWorker, so separate submissions
 * share no worker.
 */
public enum RxExecutors implements Executor {
    Io {
        @Override
        public j_2.a_2 createWorker() {
            return a_2.c().a();
        }
    },
    Computation {
        @Override
        public j_2.a_2 createWorker() {
            return a_2.a().a();
        }
    };

    public abstract j_2.a_2 createWorker();

    /**
     * The handle that submit returns is dropped, so work passed through execute cannot be
     * cancelled by the caller.
     */
    @Override
    public void execute(Runnable r) {
        submit(RunnableAdapter.wrap(r));
    }

    public n_2 submit(n.c.a_2 action) {
        return createWorker().a(action);
    }

    /**
     * Delays and intervals are ints in the given unit, so a value above Integer.MAX_VALUE in that
     * unit cannot be passed.
     */
    public n_2 delay(n.c.a_2 action, int delayTime, TimeUnit timeUnit) {
        return createWorker().a(action, delayTime, timeUnit);
    }

    public n_2 schedulePeriodically(n.c.a_2 action, int initialDelay, int interval, TimeUnit timeUnit) {
        return createWorker().a(action, initialDelay, interval, timeUnit);
    }

    /**
     * The Runnable overloads only adapt the task and then use the action overload with the same
     * arguments.
     */
    public n_2 submit(Runnable r) {
        return submit(RunnableAdapter.wrap(r));
    }

    public n_2 delay(Runnable action, int delayTime, TimeUnit timeUnit) {
        return delay(RunnableAdapter.wrap(action), delayTime, timeUnit);
    }

    public n_2 schedulePeriodically(Runnable action, int initialDelay, int interval, TimeUnit timeUnit) {
        return schedulePeriodically(RunnableAdapter.wrap(action), initialDelay, interval, timeUnit);
    }
}
