package com.obronix.common.baselibcomponent.dispatcher;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * Receives what a repository produces: data, an error, or a bare signal.
 */
public interface Dispatcher {
    void dispatch(Object data);

    void dispatch(NvwaError error);

    /**
     * A signal with no payload; CallbackDispatcher ignores it.
     */
    void dispatch();
}
