package com.obronix.common.baselibcomponent.manager;

import android.os.Handler;
import android.os.Looper;

import com.obronix.common.baselibcomponent.entity.DelayEntity;
import com.obronix.common.baselibcomponent.listener.DelayDataListener;

import java.util.ArrayDeque;

/**
 * Paces deliveries: queued entities reach their listeners one at a time on the main thread, in
 * arrival order, each at least the given interval after the previous one.
 */
public class EntitySpeedManager<T> {
    public static final int DEFAULT_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Pending<T>> queue = new ArrayDeque<>();
    private boolean running;

    public void delaySpeedAndGetEntity(DelayEntity<T> entity, DelayDataListener<T> listener) {
        delaySpeedAndGetEntity(entity, listener, DEFAULT_INTERVAL_MS);
    }

    /**
     * Synchronized with the poll in deliverNext, so any thread may enqueue. The running flag keeps
     * a single delivery chain posted at a time.
     */
    public synchronized void delaySpeedAndGetEntity(DelayEntity<T> entity, DelayDataListener<T> listener, int ms) {
        queue.add(new Pending<>(entity, listener, ms));
        if (!running) {
            running = true;
            handler.post(this::deliverNext);
        }
    }

    private void deliverNext() {
        Pending<T> next;
        synchronized (this) {
            next = queue.poll();
            if (next == null) {
                // running stays true until a poll finds nothing, so an item added during the last
                // interval still waits it out. Example: three items at 1000 ms are delivered at 0,
                // 1000 and 2000 ms, and the poll at 3000 ms stops the chain.
                running = false;
                return;
            }
        }
        // The next turn is booked first so a throwing listener does not stall the queue.
        handler.postDelayed(this::deliverNext, next.intervalMs);
        // Called outside the lock. The gap after this item is its own intervalMs.
        next.listener.onDelayedData(next.entity.data);
    }

    private static final class Pending<T> {
        final DelayEntity<T> entity;
        final DelayDataListener<T> listener;
        final int intervalMs;

        Pending(DelayEntity<T> entity, DelayDataListener<T> listener, int intervalMs) {
            this.entity = entity;
            this.listener = listener;
            this.intervalMs = intervalMs;
        }
    }
}
