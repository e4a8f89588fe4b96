package com.quavatro.ingkee.base.utils.guava;

import shared.platform.lib.base.utils.function.Provider;

public class Suppliers {
    /** Asks the delegate once, on the first get, and keeps that value. */
    public static <T> Provider<T> memoize(Provider<T> delegate) {
        // Holds no lock of its own; synchronizedSupplier can wrap it to serialize get.
        return new Provider<T>() {
            private boolean done;
            private T value;

            @Override
            public T get() {
                // done, not value, marks the first call, so a null result is kept as well.
                if (!done) {
                    value = delegate.get();
                    done = true;
                }
                return value;
            }
        };
    }

    /** Lets one thread at a time into the delegate. */
    public static <T> Provider<T> synchronizedSupplier(Provider<T> delegate) {
        return new Provider<T>() {
            @Override
            public synchronized T get() {
                return delegate.get();
            }
        };
    }
}
