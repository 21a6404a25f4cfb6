/*
 * Measures frame timing from successive addFrame calls. Each call after the first records the gap
 * since the previous call, and getFps and getFrameTime average the recorded gaps. Writes and reads
 * synchronize on the list itself.
 */
package com.bellaza.infashion.inpet.camera;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class PetFpsManager {
    private static final int MAX_FRAMES = 120;
    private final List<Long> mFrameTimes = new ArrayList<>();
    private final static String TAG = PetFpsManager.class.getSimpleName();

    private long mLastUpdateTime = 0;

    public void addFrame() {
        if (mLastUpdateTime == 0) {
            mLastUpdateTime = SystemClock.uptimeMillis();
            return;
        }

        long currentTime = SystemClock.uptimeMillis();
        final long differenceTime = currentTime - mLastUpdateTime;
        mLastUpdateTime = currentTime;

        synchronized (mFrameTimes) {
            // Once the list holds more than 120 gaps, it is cleared rather than trimmed before the
            // new gap is added, so averages restart from one sample.
            if (mFrameTimes.size() > MAX_FRAMES) {
                mFrameTimes.clear();
            }

            mFrameTimes.add(differenceTime);
        }
    }

    public float getFps() {
        int totalFrames = 0;
        long totalTimes = 0;

        synchronized (mFrameTimes) {
            for (long time : mFrameTimes) {
                totalFrames++;
                totalTimes += time;
            }
        }

        // Count over total milliseconds times 1000; for example, 3 gaps totalling 50 ms give 60.
        return 1000f * totalFrames / totalTimes;
    }

    public long getFrameTime() {
        long fps = 0;

        if (mFrameTimes.size() != 0) {
            long totalTimes = 0;
            synchronized (mFrameTimes) {
                int totalFrames = mFrameTimes.size();

                for (long time : mFrameTimes) {
                    totalTimes += time;
                }

                // Integer average gap in milliseconds; for example, 50 ms over 3 gaps gives 16.
                fps = totalTimes / totalFrames;
            }
        }

        return fps;
    }
}
