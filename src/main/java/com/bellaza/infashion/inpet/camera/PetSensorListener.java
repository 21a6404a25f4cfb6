/*
 * Turns rotation-vector sensor events into a camera pose for the pet scene. Accepted events come
 * at most once per frame time, taken from the FPS manager or 16 ms without one. Each rebuilds a
 * full quaternion and rotates it three quarter turns about the x axis. The result orients an eye
 * 100 units out and an up vector around the origin, which become the scene's view, and the
 * quaternion is also sent as touch event 2000.
 */
package com.bellaza.infashion.inpet.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import com.TelvoLix.InScene.MathUtils;

public class PetSensorListener implements SensorEventListener {

	private PetPreviewRender mPetRender;

	private long mLastTime;

	private int mStableCount;

	private boolean mIsStable;

	private PetFpsManager mFpsManager;

	private boolean shouldHandle = true;

	private float[] mLastRotateValue;

	public PetSensorListener(PetPreviewRender render) {
		mLastRotateValue = new float[3];
		mPetRender = render;
	}

	public void setFpsManager(PetFpsManager fpsManager) {
		mFpsManager = fpsManager;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Other sensor types are ignored, and events are dropped while no scene exists.
		if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
			if (null == mPetRender || null == mPetRender.getScene())
				return;
			try {
				sensorChange(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setShouldHandle(boolean shouldHandle) {
		this.shouldHandle = shouldHandle;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void sensorChange(SensorEvent event) {
		// When shouldHandle is false, updates pause without unregistering the listener.
		if (mPetRender.getScene() == null || !shouldHandle || shortInterval()) return;

		float[] gyroscopeR = new float[4];
		gyroscopeR[0] = event.values[0];
		gyroscopeR[1] = event.values[1];
		gyroscopeR[2] = event.values[2];
		// Rebuilds the quaternion's fourth component from the unit-length rule. If rounding pushes
		// the sum past 1, the component is taken as 0.
		gyroscopeR[3] = (float)Math.sqrt(Math.max(0.0, 1.0 - (gyroscopeR[0]
				* gyroscopeR[0] + gyroscopeR[1]
				* gyroscopeR[1] + gyroscopeR[2]
				* gyroscopeR[2])));
		// Quaternion for 3π/2 about the x axis, applied before orienting the view vectors.
		float[] rotate = MathUtils.nSetRotate(1.0f, 0.0f, 0.0f, (float) Math.PI / 2 * 3);
		gyroscopeR = MathUtils.nRotationMulti(rotate, gyroscopeR);
		float[] center = new float[] { 0, 0, 0 };
		float[] up = new float[] { 0, 1, 0, 1 };
		// The eye starts at z = -100 and looks at the origin.
		float[] eye = new float[] { 0, 0, -100, 1 };
		MathUtils.nRotate(up, gyroscopeR);
		MathUtils.nRotate(eye, gyroscopeR);
		mPetRender.getScene().setViewInfo(center, eye, up);
		mPetRender.getScene().touch(gyroscopeR, 2000);
	}

	/**
	 * mLastTime moves only when an event is accepted. With a 33 ms frame time, events at t, t+20
	 * and t+40 give accept, reject, accept.
	 */
	private boolean shortInterval() {
		// 陀螺仪事件缩短
		long frameTime;
		if (mFpsManager != null) {
			frameTime = mFpsManager.getFrameTime();
		} else {
			frameTime = 16;
		}
		long currentTimeMillis = SystemClock.uptimeMillis();
		if (currentTimeMillis - mLastTime < frameTime) {
			return true;
		}
		mLastTime = currentTimeMillis;
		return false;
	}

	/**
	 * Counts consecutive events whose axes each change by less than 0.001. The 151st such event
	 * marks stable, and any larger change resets the count.
	 */
	private boolean isStable(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (Math.abs(x - mLastRotateValue[0]) < 1E-3f && Math.abs(y - mLastRotateValue[1]) < 1E-3f && Math.abs(z - mLastRotateValue[2]) < 1E-3f) {
			mStableCount++;
			if (mStableCount > 150) {
				mIsStable = true;
			}
		} else {
			mStableCount = 0;
			mIsStable = false;
		}
		mLastRotateValue[0] = x;
		mLastRotateValue[1] = y;
		mLastRotateValue[2] = z;
		return mIsStable;
	}
}
