/*
 * A started, unbound service counting steps for one workout: on create it resets the shared step
 * count, registers a listener on the default accelerometer and sets isRun; on destroy it
 * unregisters the listener and clears isRun. The count stays readable after the service stops.
 */
package com.zenmevel.apple.nongda.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * Counts one workout's steps while it runs: feeds the accelerometer to AccelerometerSensorListener,
 * whose CURRENT_SETP holds the count, from 0.
 */
public class AccelerometerSensorService extends Service {
    /**
     * Static, so other code can check whether counting runs; it is set at the end of onCreate even
     * when no accelerometer exists.
     */
    public static boolean isRun = false;

    private SensorManager sensorManager;
    private AccelerometerSensorListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Reset here, so each new service instance starts counting from 0.
        AccelerometerSensorListener.CURRENT_SETP = 0;
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        listener = new AccelerometerSensorListener();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Devices without an accelerometer register nothing, so the count stays 0.
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        isRun = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(listener);
        isRun = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
