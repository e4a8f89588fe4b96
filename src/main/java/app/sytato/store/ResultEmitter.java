/*
 * Rx map step that casts each item to ActionMarker and returns it unchanged through
 * IntentInterpreter.passThrough; null items reach the later filter.
 */
package app.sytato.store;

import app.sytato.processor.ActionMarker;

import rx.functions.Func1;

public final class ResultEmitter implements Func1 {

    private final IntentInterpreter interpreter;

    public ResultEmitter(final IntentInterpreter interpreter) {
        this.interpreter = interpreter;
    }

    @Override
    public final Object call(final Object object) {
        return interpreter.passThrough((ActionMarker) object);
    }

}
