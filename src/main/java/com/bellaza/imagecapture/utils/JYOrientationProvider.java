/*
 * Watches the accelerometer and runs a caller-supplied Runnable when the device has moved
 * noticeably since the last reported reading. init creates the single instance along with the
 * sensor service and listener, setCallBackRunnable stores the callback weakly, and start and stop
 * register and unregister the listener. Each event compares the new x, y, z values with lastValues
 * through calculateDelta. Past the threshold, it fires the callback and makes the new values the
 * reference. stop drops the callback, so the callback must be set again after a restart.
 */
package com.bellaza.imagecapture.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class JYOrientationProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static JYOrientationProvider instance = null;

    private SensorManager sensorManager = null;

    private SensorEventListener sensorListener = null;

    /**
     * The reference reading starts at zero. So the first event at rest, with gravity near 9.8 on
     * one axis, gives about 96/300 = 0.32 and fires at once.
     */
    private float[] lastValues = {0.0f, 0.0f, 0.0f};

    /**
     * Weak, so the provider does not keep the caller's Runnable alive. The caller must hold its
     * own reference, or callbacks stop once the Runnable is collected.
     */
    private WeakReference<Runnable> callbackRef = null;

    public synchronized static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5897, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5897, new Class[]{Context.class}, Void.TYPE);
        } else if (instance == null) {
            instance = new JYOrientationProvider(context);
        }
    }


    /**
     * Null until init has run.
     */
    public static JYOrientationProvider getInstance() {
        return instance;
    }

    public void setCallBackRunnable(Runnable run) {
        if (PatchProxy.isSupport(new Object[]{run}, this, changeQuickRedirect, false, 5898, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{run}, this, changeQuickRedirect, false, 5898, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        callbackRef = new WeakReference<Runnable>(run);
    }

    private JYOrientationProvider(Context context) {

        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);

        sensorListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5901, new Class[]{SensorEvent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5901, new Class[]{SensorEvent.class}, Void.TYPE);
                    return;
                }
                if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
                    float[] values = event.values;
                    // Fires when calculateDelta is at least 0.05, that is, when the squared change
                    // summed over the three axes reaches 15.
                    if (0.05f <= calculateDelta(lastValues, values)) {
                        if (null != callbackRef && null != callbackRef.get()) {
                            // Runs synchronously inside onSensorChanged, before lastValues is
                            // updated.
                            callbackRef.get().run();
                        }
                        // Updated only when the threshold is crossed, so small changes add up
                        // against the old reading until together they pass it.
                        for (int i = 0; i < 3; i++) {
                            lastValues[i] = values[i];
                        }
                    }

                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5899, new Class[0], Void.TYPE);
            return;
        }
        if (null != sensorManager) {
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5900, new Class[0], Void.TYPE);
            return;
        }
        if (null != sensorManager) {
            // Cleared here, so after a later start nothing fires until setCallBackRunnable is
            // called again.
            callbackRef = null;
            sensorManager.unregisterListener(sensorListener);
        }
    }

    public short getOrientation() {
        return 1;
    }

    /**
     * Example: moving from (0, 0, 9.8) to (3, 0, 9.8) gives 9/300 = 0.03, below the 0.05
     * threshold. Moving to (4, 0, 9.8) gives 16/300 ≈ 0.053 and fires.
     */
    private float calculateDelta(float[] lastValues, float[] values) {
        float result = 0.0f;
        for (int i = 0; i < 3; i++) {
            result += ((lastValues[i] - values[i]) * (lastValues[i] - values[i]));
        }
        return result / 300.0f;
    }

}
