/*
 * Serializes work onto one background HandlerThread owned by a lazily created, process-wide
 * singleton, so tasks run in the order they are posted. queueWorkAsync posts and returns at once;
 * queueWorkAndWait wraps the task so that a ConditionVariable opens after it runs, and blocks the
 * caller until then. Each method first asks PatchProxy whether a loaded patch should handle the
 * call instead of the local body.
 */
package com.bellaza.infashion.imagefilter.util;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 算法线程：所有算法任务都在同一个线程上依次执行
 */
public class AlgorithmWorker {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Handler mHandler;
	private HandlerThread mThread;
	private static AlgorithmWorker gInstance = null;

	private AlgorithmWorker() {
		// The thread is started before getLooper, which returns null for an unstarted thread and
		// otherwise waits until the looper exists.
		mThread = new HandlerThread(getClass().getName());
		mThread.start();
		mHandler = new Handler(mThread.getLooper());
	}

	/**
	 * Synchronized so that two threads cannot each create a worker and its thread; once set,
	 * gInstance is never cleared.
	 */
	public synchronized static AlgorithmWorker getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9144, new Class[0], AlgorithmWorker.class)) {
			return (AlgorithmWorker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9144, new Class[0], AlgorithmWorker.class);
		} else {
			if (gInstance == null) {
				gInstance = new AlgorithmWorker();
			}
			return gInstance;
		}

	}

	/**
	 * 执行算法任务
	 * 
	 * @param r
	 *            算法工作
	 */
	public void queueWorkAsync(Runnable r) {
		if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, 9145, new Class[]{Runnable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, 9145, new Class[]{Runnable.class}, Void.TYPE);
		} else {
			mHandler.post(r);
		}
	}

	/**
	 * 执行算法任务
	 * 
	 * @param r
	 *            算法工作 直到算法结束后返回
	 */
	public void queueWorkAndWait(final Runnable r) {
		if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, 9146, new Class[]{Runnable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, 9146, new Class[]{Runnable.class}, Void.TYPE);
		} else {
			final ConditionVariable v = new ConditionVariable();
			Runnable o = new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9147, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9147, new Class[0], Void.TYPE);
					} else {
						r.run();
						v.open();
					}
				}
			};
			mHandler.post(o);
			// Blocks until the wrapper calls open after r finishes. Calling this from the worker
			// thread itself would wait forever, since the wrapper queues behind the task that is
			// currently running.
			v.block();
		}

	}

}
