/*
 * Calls trick() once three strong shakes land within 800 ms of the first, judging each reading by
 * how far its total acceleration is from gravity, so the phone's orientation does not matter. Each
 * counted shake pauses counting for 150 ms until mRunnableResume runs; after firing, events are
 * ignored until onStart or onStop clears hasTrick.
 */
package com.bellaza.infashion.diary.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;

/**
 * @Description 摇晃三次才有效.
 */
public class DefaultSensorListener2 extends SensorListener {

	private int mCount = 0; // 手机晃动计数值
	private long mLastShareTime = 0L; // 上次分享时间

	boolean pause = false;
	Handler mHandler = new Handler();
	boolean hasTrick = false;

	@Override
	public void onStart() {
		super.onStart();
		mCount = 0;
		mLastShareTime = System.currentTimeMillis();
		hasTrick = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		mCount = 0;
		mLastShareTime = System.currentTimeMillis();
		hasTrick = false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		if(hasTrick){
			return;
		}

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];

			// The reading's magnitude, less gravity, is compared against 7, so a phone held still
			// in any orientation does not pass this threshold.
			int medumValue = 7;

			// Example: a reading of (0, 0, 20) has magnitude 20 and differs from 9.81 by about
			// 10.2, so it counts; a phone at rest gives a difference near 0.
			if (Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH) > medumValue) {

				if (mCount == 0) {// 开始计时
					mLastShareTime = System.currentTimeMillis();
				}

				if (!pause) {

					pause = true;

					mHandler.removeCallbacks(mRunnableResume, null);
					mHandler.postDelayed(mRunnableResume, 150);

					long now = System.currentTimeMillis(); // 摇一摇触发时间

					if (now - mLastShareTime < 800) { // 时间差小于预定值时，计数值＋1
						// Counts go 1 then 2; the third jolt in the window finds mCount at 2 and
						// fires.
						if (mCount < 2) {
							mCount++;
						} else {
							trick();
							hasTrick = true;

							mCount = 0;

							mHandler.removeCallbacks(mRunnableResume, null);
							mRunnableResume.run();
						}

					} else { // 若时间差大于预定值，开始重新晃动计时
						// A late jolt is dropped rather than counted, and the pause is lifted so
						// the next jolt restarts the window.
						mCount = 0;

						mHandler.removeCallbacks(mRunnableResume, null);
						mRunnableResume.run();
					}
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	Runnable mRunnableResume = new Runnable() {
		@Override
		public void run() {
			pause = false;
		}
	};
}
