/*
 * onErrorReturn fallback that logs through SytaToReducer.logMapError and emits the captured
 * success result in place of the error, so its entity is still dispatched.
 */
package app.sytato.store;

import app.sytato.action.result.ActionResult;

import rx.functions.Func1;

public final class ReduceErrorHandler implements Func1 {

    private final ActionResult.RequestResult.RequestSuccessResult event;

    public ReduceErrorHandler(final ActionResult.RequestResult.RequestSuccessResult event) {
        this.event = event;
    }

    @Override
    public final Object call(final Object object) {
        return SytaToReducer.logMapError(event, (Throwable) object);
    }

}
