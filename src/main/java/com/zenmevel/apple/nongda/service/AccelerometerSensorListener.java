package com.zenmevel.apple.nongda.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Step detection: each step makes the smoothed acceleration magnitude swing from a valley up to a
 * peak. A swing counts as a step when it is larger than 20 / SENSITIVITY m/s² (2.5 at 8) and at
 * least 250 ms after the last step.
 */
public class AccelerometerSensorListener implements SensorEventListener {
    // Steps counted in the running workout
    public static int CURRENT_SETP = 0;
    public static float SENSITIVITY = 8;

    private static final long MIN_STEP_NANOS = 250000000L;

    private float smoothed, valley;
    private boolean rising;
    private long lastStep = -MIN_STEP_NANOS;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        if (smoothed == 0) {
            smoothed = valley = magnitude;
            return;
        }
        float last = smoothed;
        smoothed = last * 0.7f + magnitude * 0.3f;
        boolean nowRising = smoothed > last;
        if (rising && !nowRising) {
            // last was a peak
            if (last - valley > 20f / SENSITIVITY && event.timestamp - lastStep >= MIN_STEP_NANOS) {
                CURRENT_SETP++;
                lastStep = event.timestamp;
            }
        } else if (!rising && nowRising) {
            valley = last;
        }
        rising = nowRising;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
