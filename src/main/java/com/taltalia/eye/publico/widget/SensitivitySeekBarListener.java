package com.taltalia.eye.publico.widget;

/**
 * Handed with a touched position of MotionDetectionSensitivitySeekbar; callback() says the new
 * value was taken, and the bar accepts the next touch.
 */
public interface SensitivitySeekBarListener {
    void callback();
}
