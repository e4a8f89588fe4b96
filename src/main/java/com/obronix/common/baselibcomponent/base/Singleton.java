package com.obronix.common.baselibcomponent.base;

/**
 * Lazy holder: create() runs once, on the first get().
 */
public abstract class Singleton<T> {
    private T instance;

    public abstract T create();

    /**
     * Synchronized, so concurrent first calls create once. If create() returns null, the next
     * get() calls it again.
     */
    public final synchronized T get() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
