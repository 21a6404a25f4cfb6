/*
 * Watches the accelerometer and runs a weakly held callback each time the reading has moved far
 * enough from the last reading that fired it. init builds the single instance from the
 * application's sensor manager, and getInstance returns null until then. start registers the
 * listener. stop unregisters it and drops the callback, so the callback must be set again after a
 * restart.
 */
package com.bellaza.camera.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;

public class JYOrientationProvider{

	private short mOrientation = 1;
	private SensorManager mSm = null;
	private SensorEventListener mListener = null;
	private float[] mLastPos = { 0, 0, 0 };
	private static JYOrientationProvider gInstance = null;
	private static final String TAG = JYOrientationProvider.class
			.getSimpleName();
	WeakReference<Runnable> mCallBack = null;
	private static final float THREHOLD = 0.05f;

	public static synchronized void init(Context context){
		if (gInstance == null){
			gInstance = new JYOrientationProvider(context);
		}
	}

	public static JYOrientationProvider getInstance(){
		return gInstance;
	}

	private JYOrientationProvider(Context context){
		mSm = (SensorManager) context.getApplicationContext().getSystemService(
				Context.SENSOR_SERVICE);
		mListener = new SensorEventListener(){

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy){

			}

			@Override
			public void onSensorChanged(SensorEvent event){
				if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()){
					float[] pos = event.values;
					// getDistance sums the squared change on all three axes and divides by 300, so
					// 0.05 means a squared change of 15. For example, a change of 4 on one axis
					// gives 16/300, about 0.053, and fires; a change of 3 gives 0.03 and does not.
					// Because mLastPos starts at zero, the first reading that includes gravity
					// fires at once.
					if (THREHOLD <= getDistance(mLastPos, pos)){
						if (mCallBack != null && mCallBack.get() != null){
							mCallBack.get().run();
						}
						// The baseline only moves when the callback fires, so slow drift builds up
						// until it crosses the threshold. Copying element by element gives
						// mLastPos its own values.
						for (int i = 0; i < 3; ++i){
							mLastPos[i] = pos[i];
						}
					}
				}
			}

		};
	}

	/**
	 * Only a weak reference is kept, so the caller must hold the Runnable strongly or the callback
	 * stops without warning.
	 */
	public void setCallBackRunnable(Runnable runnable){
		mCallBack = new WeakReference<Runnable>(runnable);
	}

	public void stop(){
		if (mSm != null){
			mCallBack = null;
			mSm.unregisterListener(mListener);
		}
	}

	public void start(){
		if (mSm != null){
			mSm.registerListener(mListener,
					mSm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public short getOrientation(){
		return mOrientation;
	}

	private float getDistance(float[] lastpos, float[] pos){
		float sum = 0f;
		for (int i = 0; i < 3; ++i){
			sum += (lastpos[i] - pos[i]) * (lastpos[i] - pos[i]);
		}
		sum /= 300f;
		return sum;
	}
}
