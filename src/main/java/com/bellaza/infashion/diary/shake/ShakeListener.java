package com.bellaza.infashion.diary.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * Fires trick() when the phone is shaken: within the last half second at least three quarters of
 * the accelerometer readings were stronger than accelerationThreshold (m/s², gravity included).
 * After a trigger it waits a second before it can fire again.
 */
public class ShakeListener extends SensorListener {

    private static final long WINDOW_NS = 500_000_000L;
    private static final long MIN_WINDOW_NS = 250_000_000L;
    private static final long QUIET_NS = 1_000_000_000L;
    private static final int MAX_SAMPLES = 64;

    private final long[] mTimes = new long[MAX_SAMPLES];
    private final boolean[] mStrong = new boolean[MAX_SAMPLES];
    private int mStart;
    private int mCount;
    private long mLastTrick;

    @Override
    public void onStart() {
        super.onStart();
        reset();
    }

    @Override
    public void onStop() {
        super.onStop();
        reset();
    }

    private void reset() {
        mStart = 0;
        mCount = 0;
        mLastTrick = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        boolean strong = Math.sqrt(x * x + y * y + z * z) > accelerationThreshold;
        long now = event.timestamp;
        add(now, strong);
        if (mLastTrick != 0 && now - mLastTrick < QUIET_NS) {
            return;
        }
        if (isShaking(now)) {
            mLastTrick = now;
            mCount = 0;
            trick();
        }
    }

    private void add(long time, boolean strong) {
        // drop readings older than the window, and the oldest one when full
        while (mCount > 0 && (time - mTimes[mStart] > WINDOW_NS || mCount == MAX_SAMPLES)) {
            mStart = (mStart + 1) % MAX_SAMPLES;
            mCount--;
        }
        int index = (mStart + mCount) % MAX_SAMPLES;
        mTimes[index] = time;
        mStrong[index] = strong;
        mCount++;
    }

    private boolean isShaking(long now) {
        if (mCount < 4 || now - mTimes[mStart] < MIN_WINDOW_NS) {
            return false;
        }
        int strong = 0;
        for (int i = 0; i < mCount; i++) {
            if (mStrong[(mStart + i) % MAX_SAMPLES]) {
                strong++;
            }
        }
        return strong * 4 >= mCount * 3;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
