/*
 * Rx map step that casts each stream item to RequestHolder and returns the same holder after
 * IntentInterpreter.normalizeLiveId has rewritten its live id.
 */
package app.sytato.store;

import app.sytato.request.RequestHolder;

import rx.functions.Func1;

public final class LiveIdNormalizer implements Func1 {

    private final IntentInterpreter interpreter;

    public LiveIdNormalizer(final IntentInterpreter interpreter) {
        this.interpreter = interpreter;
    }

    @Override
    public final Object call(final Object object) {
        return interpreter.normalizeLiveId((RequestHolder) object);
    }

}
