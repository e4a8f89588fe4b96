package com.obronix.common.baselibcomponent.dispatcher;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * Forwards a repository's results to a BaseDataListener. L is the listener type and E the entity
 * type; they are left unbounded because some callers pair a listener with another entity class.
 */
public class CallbackDispatcher<L, E> implements Dispatcher {
    public final L listener;

    public CallbackDispatcher(L listener) {
        this.listener = listener;
    }

    /**
     * E is erased, so this cast checks nothing and a wrong type fails inside the listener. A
     * listener that is not a BaseDataListener throws ClassCastException here, at dispatch.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void dispatch(Object data) {
        ((BaseDataListener<E>) listener).onNewData((E) data);
    }

    @Override
    public void dispatch(NvwaError error) {
        ((BaseDataListener<?>) listener).onError(error);
    }

    @Override
    public void dispatch() {
        // A listener has no callback for a bare signal.
    }
}
