/*
 * Abstract base for shake detection that implements SensorEventListener without handling sensor
 * events itself. It holds an acceleration threshold, 15 by default and equal to
 * SENSITIVITY_MEDIUM, which setSensitivity replaces, and trick() passes a trigger on to an
 * optional Callback.
 */
package com.bellaza.infashion.diary.shake;

import android.hardware.SensorEventListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class SensorListener implements SensorEventListener {
    public static final String TAG = "SensorListener_2.6";
    public static ChangeQuickRedirect changeQuickRedirect;

    // 触发灵敏度
    public static final int SENSITIVITY_LIGHT = 11;
    public static final int SENSITIVITY_MEDIUM = 15;
    public static final int SENSITIVITY_HARD = 22;
    /**
     * setSensitivity stores any int here unchecked; the three constants above are presets for it.
     */
    protected int accelerationThreshold = 15;

    protected Callback mCallback;

    public SensorListener() {
    }

    /**
     * Same as the no-argument form followed by setCallback.
     */
    public SensorListener(Callback callback) {
        setCallback(callback);
    }

    public void setSensitivity(int sensitivity) {
        accelerationThreshold = sensitivity;
    }

    /**
     * Empty start and stop hooks; a subclass supplies any behaviour.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void trick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8015, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8015, new Class[0], Void.TYPE);
            return;
        }

        // With no callback set, a trigger is silently dropped.
        if (mCallback != null) {
            mCallback.onSensorTricker();
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSensorTricker();
    }

}
