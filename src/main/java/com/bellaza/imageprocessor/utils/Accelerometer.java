package com.bellaza.imageprocessor.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the accelerometer and keeps how the device is held, in quarter turns: 0 upright, 1 turned
 * to the left (landscape), 2 upside down, 3 turned to the right. The direction is kept statically
 * so that the renderers and detectors can read it without holding the instance.
 */
public class Accelerometer {

    private static int direction = 0;

    private SensorManager sensorManager;

    private boolean hasStarted = false;

    private final SensorEventListener accListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    direction = x > 0 ? 1 : 3;
                } else {
                    direction = y > 0 ? 0 : 2;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static int getDirection() {
        return direction;
    }

    public void start() {
        if (hasStarted || sensorManager == null) {
            return;
        }
        hasStarted = true;
        direction = 0;
        sensorManager.registerListener(accListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        if (!hasStarted || sensorManager == null) {
            return;
        }
        hasStarted = false;
        sensorManager.unregisterListener(accListener);
    }
}
