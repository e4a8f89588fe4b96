package com.obronix.common.baselibcomponent.entity;

/**
 * An item waiting in an EntitySpeedManager queue.
 */
public class DelayEntity<T> {
    /**
     * May be null; EntitySpeedManager hands it to the listener unchanged.
     */
    public final T data;

    public DelayEntity(T data) {
        this.data = data;
    }
}
