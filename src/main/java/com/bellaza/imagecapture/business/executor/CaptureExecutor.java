/*
 * Runs submitted tasks on one background thread, so they execute one at a time in the order they
 * were submitted and never on the caller's thread. The owner calls doSaveTask for each job and
 * destroy when finished.
 */
package com.bellaza.imagecapture.business.executor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多采用异步线程拍照，防止线程阻塞
 */
public class CaptureExecutor
{
	public static ChangeQuickRedirect changeQuickRedirect;
	private ExecutorService executor;

	public CaptureExecutor()
	{
		if (executor == null)
			executor = Executors.newSingleThreadExecutor();
		else if (executor.isShutdown())
			executor = Executors.newSingleThreadExecutor();
	}

	public void doSaveTask(Runnable task)
	{
		if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 5436, new Class[]{Runnable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 5436, new Class[]{Runnable.class}, Void.TYPE);
			return;
		}

		// Tasks queue behind any task still running; once destroy has shut the executor down,
		// execute rejects new tasks with RejectedExecutionException.
		executor.execute(task);
	}

	public void destroy()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5437, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5437, new Class[0], Void.TYPE);
			return;
		}

		// shutdown lets queued tasks finish but accepts no new ones; calling destroy again does
		// nothing.
		if (!executor.isShutdown())
			executor.shutdown();
	}
}
