/*
 * Callback that receives a value once its paced delivery falls due.
 */
package com.obronix.common.baselibcomponent.listener;

public interface DelayDataListener<T> {
    void onDelayedData(T data);
}
