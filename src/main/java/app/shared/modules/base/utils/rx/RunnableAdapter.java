package app.shared.modules.base.utils.rx;

import rx.functions.Action0;

/**
 * Lets a plain Runnable be passed where RxJava 1 expects an Action0.
 */
public class RunnableAdapter {
    /** The runnable as an rx action. */
    public static Action0 wrap(Runnable runnable) {
        // A null runnable throws NullPointerException here, not later when the action runs.
        return runnable::run;
    }
}
