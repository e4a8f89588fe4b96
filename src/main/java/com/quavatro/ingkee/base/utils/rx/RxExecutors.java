/*
 * A java.util.concurrent.Executor backed by RxJava schedulers: Io draws workers from
 * Schedulers.io() and Computation from Schedulers.computation(). Every call creates a fresh worker
 * and returns that worker as the Subscription, so unsubscribing it cancels work that has not yet
 * run. One-shot submit and delay wrap the action so the worker unsubscribes itself once the action
 * has run, while schedulePeriodically leaves that to the caller. The Runnable overloads only
 * convert through RunnableAdapter.wrap and forward.
 */
package com.quavatro.ingkee.base.utils.rx;

import app.shared.modules.base.utils.rx.RunnableAdapter;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;
import rx.Scheduler;
import rx.Subscription;

public enum RxExecutors implements Executor {
    Io {
        @Override
        public Scheduler.Worker createWorker() {
            return Schedulers.io().createWorker();
        }
    },
    Computation {
        @Override
        public Scheduler.Worker createWorker() {
            return Schedulers.computation().createWorker();
        }
    };

    /**
     * Each constant supplies its own scheduler; callers get one new worker per scheduled task,
     * never a shared one.
     */
    public abstract Scheduler.Worker createWorker();

    /**
     * The Subscription from submit is dropped here, so work passed through the Executor interface
     * cannot be cancelled.
     */
    @Override
    public void execute(Runnable r) {
        submit(RunnableAdapter.wrap(r));
    }

    public Subscription submit(rx.functions.Action0 action) {
        final Scheduler.Worker worker = createWorker();
        worker.schedule(releasing(worker, action));
        return worker;
    }

    /**
     * The finally block unsubscribes the worker even when the action throws, so a one-shot worker
     * is released after its single run.
     */
    private static rx.functions.Action0 releasing(final Scheduler.Worker worker, final rx.functions.Action0 action) {
        return new rx.functions.Action0() {
            @Override
            public void call() {
                try {
                    action.call();
                } finally {
                    worker.unsubscribe();
                }
            }
        };
    }

    public Subscription delay(rx.functions.Action0 action, int delayTime, TimeUnit timeUnit) {
        final Scheduler.Worker worker = createWorker();
        worker.schedule(releasing(worker, action), delayTime, timeUnit);
        return worker;
    }

    /**
     * The action is not wrapped by releasing, so the worker keeps repeating until the returned
     * Subscription is unsubscribed.
     */
    public Subscription schedulePeriodically(rx.functions.Action0 action, int initialDelay, int interval, TimeUnit timeUnit) {
        final Scheduler.Worker worker = createWorker();
        worker.schedulePeriodically(action, initialDelay, interval, timeUnit);
        return worker;
    }

    public Subscription submit(Runnable r) {
        return submit(RunnableAdapter.wrap(r));
    }

    public Subscription delay(Runnable action, int delayTime, TimeUnit timeUnit) {
        return delay(RunnableAdapter.wrap(action), delayTime, timeUnit);
    }

    public Subscription schedulePeriodically(Runnable action, int initialDelay, int interval, TimeUnit timeUnit) {
        return schedulePeriodically(RunnableAdapter.wrap(action), initialDelay, interval, timeUnit);
    }
}
