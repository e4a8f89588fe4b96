package com.obronix.common.baselibcomponent.interceptor;

/**
 * One step of a repository's pipeline; may return a replaced element.
 */
public interface DataInterceptor<T> {
    /**
     * The result replaces the input, so return the argument to leave it unchanged.
     */
    T intercept(T data);
}
