/*
 * Rx subscriber base that ignores emitted values and completion and only logs errors, wrapping
 * each throwable with this subscriber's tag so the logged stack trace shows which caller's request
 * failed.
 */
package com.quavatro.ingkee.network.http;

import android.util.Log;

import rx.Subscriber;

public class DefaultSubscriber<T> extends Subscriber<T> {
    public String tag;

    public DefaultSubscriber(String tag) {
        this.tag = "";
        this.tag = tag;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("IKNetwork", Log.getStackTraceString(new InkeSubscriberException(this.tag, e)));
    }

    @Override
    public void onNext(T result) {
    }

    /**
     * Carries the tag as its message and the original throwable as its cause, so both appear in
     * one logged trace.
     */
    static class InkeSubscriberException extends RuntimeException {
        public InkeSubscriberException(String tag, Throwable throwable) {
            super(tag, throwable);
        }
    }

}
