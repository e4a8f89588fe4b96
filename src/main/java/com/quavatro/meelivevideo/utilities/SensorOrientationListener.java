package com.quavatro.meelivevideo.utilities;

/**
 * Receives SensorOrientation's readings.
 */
public interface SensorOrientationListener {
    /** direction: one of SensorOrientation.DEVICE_PORTRAIT* */
    void onOrientationChange(int direction);
}
