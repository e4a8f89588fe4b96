package com.obronix.common.network.api;

/** A request with an "extra" parameter. */
public class NvwaExtraParamEntity<E> extends NvwaParamEntity {
    /**
     * E is left open so each request picks its own type for extra.
     */
    public E extra;
}
