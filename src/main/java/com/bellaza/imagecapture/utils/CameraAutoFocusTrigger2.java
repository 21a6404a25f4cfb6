/*
 * Runs a caller-supplied autofocus Runnable when the accelerometer shows a jump of more than 1.0
 * on any axis between readings, and every 1000 ms through a Handler message loop.
 * cooldownAutoFocus stops the loop, and only a movement restarts it, because onSensorChanged
 * clears cooldown and requeues the loop. If the accelerometer listener was not registered,
 * cooldownAutoFocus instead restarts the loop after 5 seconds, since no movement could resume it.
 * All paths share triggerAutoFocus, which skips while focusing, when no callback is held, or
 * within 100 ms of the previous attempt. Call initialize, setCallBackRunnable and start in that
 * order; stop drops the callback.
 */
package com.bellaza.imagecapture.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraAutoFocusTrigger2 implements SensorEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SensorManager sensorManager;
    private boolean firstReading = true;
    private float lastX;
    private float lastY;
    private float lastZ;
    private WeakReference<Runnable> callbackRef = null;
    private AtomicBoolean focusing = new AtomicBoolean(false);
    private long lastTriggerTime = 0L;
    /**
     * Holds the result of registerListener in start; false means onSensorChanged is not called, so
     * cooldownAutoFocus falls back to the timer.
     */
    private boolean registered;
    /**
     * Set by cooldownAutoFocus and cleared by start and by any movement.
     */
    private boolean cooldown = false;
    private TriggerHandler handler = new TriggerHandler(this);

    private static class TriggerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<CameraAutoFocusTrigger2> triggerRef;

        TriggerHandler(CameraAutoFocusTrigger2 trigger) {
            triggerRef = new WeakReference<>(trigger);
        }
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5870, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5870, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case 0:
                    // During cooldown, a delivered message neither triggers nor reposts, which
                    // ends the chain; only start or a movement queues the loop again.
                    if (triggerRef.get() != null && !triggerRef.get().cooldown) {
                        triggerRef.get().triggerAutoFocus();
                        sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    }

    public void initialize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5861, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5861, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // start and stop do nothing until sensorManager has been set here.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setCallBackRunnable(Runnable callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 5862, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 5862, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        // Held weakly: the caller must keep the Runnable reachable, or every trigger is skipped.
        callbackRef = new WeakReference<>(callback);
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5863, new Class[0], Void.TYPE);
            return;
        }
        if (sensorManager != null) {
            registered = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            setFocusStatus(false);
            // Resets the focus and cooldown flags before queuing the first loop message 1 second
            // out, so a trigger stopped mid-focus or in cooldown starts fresh.
            cooldown = false;
            pauseFocusMQ(false);
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5864, new Class[0], Void.TYPE);
            return;
        }
        if (sensorManager != null) {
            callbackRef = null;
            sensorManager.unregisterListener(this);
            pauseFocusMQ(true);
        }
    }

    /**
     * true removes every pending message; false queues one more. Since each delivered message
     * reposts itself, two false calls without a removal run two loops.
     */
    public void pauseFocusMQ(boolean removePause) {
        if (PatchProxy.isSupport(new Object[]{new Byte(removePause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5865, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(removePause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5865, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (removePause) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void cooldownAutoFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5866, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5866, new Class[0], Void.TYPE);
        } else if (!registered) {
            // Without sensor events nothing could restart the loop, so it is replaced by one that
            // starts after 5000 ms and then runs every 1000 ms; cooldown stays false on this path.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, 5000);
        } else {
            // With cooldown set and the messages removed, the loop stays off until a movement or
            // start clears it.
            cooldown = true;
            pauseFocusMQ(true);
        }
    }

    public void setFocusStatus(boolean focusStatus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(focusStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5867, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(focusStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5867, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        focusing.set(focusStatus);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5868, new Class[]{SensorEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5868, new Class[]{SensorEvent.class}, Void.TYPE);
            return;
        }
        float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];
        // The first reading only seeds the last values.
        if (firstReading) {
            lastX = x;
            lastY = y;
            lastZ = z;
            firstReading = false;
            return;
        }
        float diffX = Math.abs(lastX - x);
        float diffY = Math.abs(lastY - y);
        float diffZ = Math.abs(lastZ - z);
        // Each axis is compared with the previous reading: a step from 0 to 1.2 on y triggers,
        // while a steady drift of 0.9 per reading never does.
        if (diffX > 1.0f || diffY > 1.0f || diffZ > 1.0f) {
            triggerAutoFocus();
            // A movement ends any cooldown and restarts the loop timer, so the next periodic
            // trigger comes 1000 ms after the latest movement rather than on the old schedule.
            cooldown = false;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void triggerAutoFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5869, new Class[0], Void.TYPE);
            return;
        }
        if (focusing.get() || callbackRef == null || callbackRef.get() == null) {
            Log.e("TriggerTest", "trigger not real mIsFocusing.get(): " + focusing.get());
        } else {
            long now = System.currentTimeMillis();
            // The timestamp updates even when the run is skipped, so calls spaced 100 ms or less
            // apart keep skipping until a longer gap occurs.
            if (now - lastTriggerTime > 100) {
                Log.e("TriggerTest", "trigger real mIsFocusing.get(): " + focusing.get());
                callbackRef.get().run();
            } else {
                Log.e("TriggerTest", "trigger real mIsFocusing.get(): " + focusing.get() + "====");
            }
            lastTriggerTime = now;
        }
    }
}
