package com.quavatro.ingkee.log.upload.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The log-upload shake trigger: listens to the accelerometer while started and calls the listener
 * when the acceleration beyond gravity passes the threshold, at most once a second and not while
 * an upload runs (busy).
 */
public class IKShakeShake implements SensorEventListener {
    public interface OnShakeListener {
        void onShake();
    }

    /**
     * 2.5 g, about 24.5 m/s². It is compared with the full vector length, gravity included, which
     * reads about 9.8 at rest.
     */
    static final float THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    static final long INTERVAL_MS = 1000;
    private final SensorManager sensorManager;
    private final OnShakeListener listener;
    private volatile boolean busy;
    /**
     * Milliseconds of sensor time. It starts at 0, so the first strong shake always passes the
     * interval check.
     */
    private long lastShake;

    public IKShakeShake(Context context, OnShakeListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    /** False when the device has no accelerometer. */
    public boolean start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Also false if registration fails. Events arrive at the SENSOR_DELAY_UI rate.
        return sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // event.timestamp is in nanoseconds; dividing by 1,000,000 gives milliseconds to match
        // INTERVAL_MS.
        long now = event.timestamp / 1000000L;
        // A shake dropped while busy does not move lastShake.
        if (busy || Math.sqrt(x * x + y * y + z * z) < THRESHOLD || now - lastShake < INTERVAL_MS) {
            return;
        }
        lastShake = now;
        listener.onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
