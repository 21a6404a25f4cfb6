/*
 * A background thread that runs queued IWorkble tasks one at a time, in the order assign added
 * them. Tasks can be queued before startWork, but nothing runs until it is called. When the queue
 * is empty, run blocks in take. endWork interrupts that wait, and the loop then exits.
 */
package com.bellaza.infashion.common.storage.log;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class Worker extends Thread {

	public final static String LOG_TAG = "Worker";

	@SuppressLint("NewApi")
	private BlockingQueue<IWorkble> mWorkingQueue = new LinkedBlockingDeque<IWorkble>();
	private boolean mIsAborted = false;

	public Worker() {
		Log.i(LOG_TAG, "construct a worker .");
	}

	public void startWork() {
		start();
	}

	public void endWork() {
		interrupt();
		mIsAborted = true;
	}

	/**
	 * The deque is unbounded, so put does not wait for space.
	 */
	public void assign(IWorkble workble) {
		try {
			mWorkingQueue.put(workble);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void run() {
		try {
			// The loop stops on an interrupt between tasks or once endWork has set the abort flag.
			while (!Thread.interrupted() && !mIsAborted) {
				mWorkingQueue.take().work();
			}
		} catch (InterruptedException e) {
			Log.i(LOG_TAG, "work exception abort");
			e.printStackTrace();
			mIsAborted = true;
		}
		Log.i(LOG_TAG, "work end.");
	}
}
