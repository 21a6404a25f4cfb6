/*
 * Asks for camera autofocus by running a caller-supplied Runnable in two cases. It fires when the
 * accelerometer shows a jump of more than 1.5 on any axis between consecutive readings, and every
 * 3 seconds through a Handler message loop. Both paths go through triggerAutoFocus, which skips
 * the run while setFocusStatus(true) is in effect, when no callback is held, or when the previous
 * attempt came 100 ms or less earlier. Call initialize, then setCallBackRunnable, then start. stop
 * unregisters the sensor, ends the loop and drops the callback, so the callback must be set again
 * before a later start.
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

public class CameraAutoFocusTrigger implements SensorEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SensorManager sensorManager;
    private float lastX;
    private float lastY;
    private float lastZ;
    private boolean firstReading = true;
    /**
     * Held weakly, so the caller must keep its own reference to the Runnable; once it is
     * collected, every trigger is skipped.
     */
    private WeakReference<Runnable> callbackRef = null;
    /**
     * True while focus is in progress, as reported through setFocusStatus; triggerAutoFocus skips
     * every run while it is set.
     */
    private AtomicBoolean focusing = new AtomicBoolean(false);
    private long lastTriggerTime = 0L;
    /**
     * Built with the no-argument Handler constructor, so an instance must be created on a thread
     * with a Looper, and loop messages run on that thread.
     */
    private TriggerHandler handler = new TriggerHandler(this);

    private static class TriggerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak, so a pending message does not keep the trigger alive; once the trigger is
         * collected, the loop stops reposting.
         */
        private WeakReference<CameraAutoFocusTrigger> triggerRef;

        TriggerHandler(CameraAutoFocusTrigger trigger) {
            triggerRef = new WeakReference<>(trigger);
        }
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5860, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5860, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case 0:
                    if (triggerRef.get() != null) {
                        triggerRef.get().triggerAutoFocus();
                        // Reposting after each run keeps autofocus firing every 3000 ms until stop
                        // removes the messages.
                        sendEmptyMessageDelayed(0, 3000);
                    }
                    break;
            }
        }
    }

    public void initialize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5852, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5852, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // start and stop do nothing until sensorManager has been set here.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setCallBackRunnable(Runnable callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 5853, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 5853, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        callbackRef = new WeakReference<>(callback);
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5854, new Class[0], Void.TYPE);
            return;
        }
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            // Clears any leftover focus-in-progress flag, then queues the first loop message 3
            // seconds out.
            setFocusStatus(false);
            pauseFocusMQ(false);
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5855, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5855, new Class[0], Void.TYPE);
            return;
        }
        if (sensorManager != null) {
            callbackRef = null;
            sensorManager.unregisterListener(this);
            pauseFocusMQ(true);
        }
    }

    /**
     * true removes every pending message and ends the loop. false queues one more message, and
     * each delivered message reposts itself, so two false calls without a removal keep two loops
     * running.
     */
    public void pauseFocusMQ(boolean removePause) {
        if (PatchProxy.isSupport(new Object[]{new Byte(removePause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5856, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(removePause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5856, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (removePause) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5857, new Class[]{SensorEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5857, new Class[]{SensorEvent.class}, Void.TYPE);
            return;
        }
        float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];
        // The first reading only seeds the last values, because there is nothing yet to compare it
        // against.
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
        // Compares each axis with the previous reading, not with a rest value: a step from 0 to
        // 2.0 on x triggers, while 0 to 1.4 on every axis does not.
        if (diffX > 1.5f || diffY > 1.5f || diffZ > 1.5f) {
            triggerAutoFocus();
        }
        // The last values update on every reading, so a slow drift of under 1.5 per reading never
        // triggers, however far it adds up.
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void triggerAutoFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5858, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5858, new Class[0], Void.TYPE);
            return;
        }
        if (focusing.get() || callbackRef == null || callbackRef.get() == null) {
            Log.e("TestSensor", "trigger not real mIsFocusing.get(): " + focusing.get());
        } else {
            long now = System.currentTimeMillis();
            // lastTriggerTime updates even when the run is skipped, so calls spaced 100 ms or less
            // apart keep skipping until a longer gap occurs.
            if (now - lastTriggerTime > 100) {
                Log.e("TestSensor", "trigger real mIsFocusing.get(): " + focusing.get());
                callbackRef.get().run();
            } else {
                Log.e("TestSensor", "trigger real mIsFocusing.get(): " + focusing.get() + "====");
            }
            lastTriggerTime = now;
        }
    }

    public void cooldownAutoFocus() {
    }

    public void setFocusStatus(boolean focusStatus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(focusStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5859, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(focusStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5859, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        focusing.set(focusStatus);
    }
}
