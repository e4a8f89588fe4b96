package app.sytato.store;

import app.sytato.processor.ActionMarker;

import n.c.p_2;

/**
 * Mapper in the state stream that returns the action unchanged; nulls pass through to the later
 * filter.
 */
public final class ResultEmitter implements p_2 {

    private final IntentInterpreter interpreter;

    public ResultEmitter(final IntentInterpreter interpreter) {
        this.interpreter = interpreter;
    }

    @Override
    public final Object call(final Object object) {
        return interpreter.passThrough((ActionMarker) object);
    }

}
