/*
 * Runs tasks one at a time, in posting order, on one background thread owned by a lazily built,
 * lock-guarded singleton.
 */
package com.bellaza.infashion.module.paster.custom.utils;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;

public class AlgorithmWorker {
	private HandlerThread mThread;
	private Handler mHandler;
	private static AlgorithmWorker gInstance = null;

	private AlgorithmWorker() {
		mThread = new HandlerThread(getClass().getName());
		mThread.start();
		mHandler = new Handler(mThread.getLooper());
	}

	public synchronized static AlgorithmWorker getInstance() {
		if (gInstance == null) {
			gInstance = new AlgorithmWorker();
		}
		return gInstance;
	}

	public void queueWorkAsync(Runnable r) {
		mHandler.post(r);
	}

	public void queueWorkAndWait(final Runnable r) {
		final ConditionVariable cond = new ConditionVariable();
		Runnable condRunnable = new Runnable() {
			@Override
			public void run() {
				r.run();
				cond.open();
			}
		};
		mHandler.post(condRunnable);
		// Waits until the wrapper opens the condition after r returns; calling this from the
		// worker thread itself never returns, since the posted wrapper cannot run while that
		// thread waits here.
		cond.block();
	}

}
