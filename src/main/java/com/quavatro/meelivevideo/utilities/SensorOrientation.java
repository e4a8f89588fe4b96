/*
 * Turns accelerometer readings into one of four coarse device orientations and passes each result
 * to a listener. Call create first to store the listener and fetch the SensorManager, then start
 * to register for accelerometer events; stop unregisters but keeps both references, and destory
 * clears them. While registered, onSensorChanged reports a direction on every accelerometer event,
 * even when the direction has not changed, and does nothing once the manager or listener is null.
 */
package com.quavatro.meelivevideo.utilities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorOrientation implements SensorEventListener {

    public SensorManager _sensorManager = null;
    public SensorOrientationListener _listener = null;
    public boolean _isRegitered = false;

    public static final int DEVICE_PORTRAIT = 0;
    public static final int DEVICE_PORTRAIT_RIGHT = 1;     // in landscape mode, volume key is up direction
    public static final int DEVICE_PORTRAIT_LEFT = 2;       // in landscape, volume key is down direction
    public static final int DEVICE_PORTRAIT_UPSIDE_DOWN = 3;

    public void create(Context appContext, SensorOrientationListener listener) {
        // Passing the listener already held returns early, so the manager is not fetched again;
        // passing null while no listener is held also returns here.
        if (listener == _listener) {
            return;
        }

        _listener = listener;
        _sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public void destory() {
        _listener = null;
        if (null != _sensorManager) {
            if (_isRegitered) {
                _sensorManager.unregisterListener(this);
            }
            _sensorManager = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Accelerometer values are in m/s², and gravity is about 9.81, so a reading beyond ±7.5 on an
     * axis means that axis points mostly along gravity.
     */
    private static final float deviation = 7.5f;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (null == _sensorManager || null == _listener) {
            return;
        }

        int sensorType = event.sensor.getType();
        if (Sensor.TYPE_ACCELEROMETER == sensorType) {
            int direction = DEVICE_PORTRAIT;
            // sensorX holds the device y-axis reading and sensorY the x-axis reading.
            float sensorX = event.values[1];
            float sensorY = event.values[0];

            // The checks run in order, so upside-down wins over left and right: values[1] = -8
            // with values[0] = 8 gives DEVICE_PORTRAIT_UPSIDE_DOWN. When both readings stay within
            // ±7.5, including when the device lies flat, the result is DEVICE_PORTRAIT.
            if (sensorX < -deviation) {
                direction = DEVICE_PORTRAIT_UPSIDE_DOWN;
            } else if (sensorY > deviation) {
                direction = DEVICE_PORTRAIT_LEFT;    // in landscape, volume key is down direction
            } else if (sensorY < -deviation) {
                direction = DEVICE_PORTRAIT_RIGHT;    // in landscape mode, volume key is up direction
            } else {
                direction = DEVICE_PORTRAIT;
            }

            _listener.onOrientationChange(direction);
        }
    }

    public void start() {
        // The flag stops a second registration, and start is a no-op until create has supplied a
        // manager and a listener.
        if (_isRegitered || null == _sensorManager || null == _listener) {
            return;
        }

        Sensor orientSensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        _sensorManager.registerListener(this, orientSensor, SensorManager.SENSOR_DELAY_NORMAL);
        _isRegitered = true;
    }

    public void stop() {
        if (!_isRegitered || null == _sensorManager) {
            return;
        }

        _sensorManager.unregisterListener(this);
        _isRegitered = false;
    }

}
