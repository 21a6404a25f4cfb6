/*
 * Runs folder-deletion jobs away from the caller's thread on one lazily created, process-wide
 * single-thread executor, so clears run one at a time in the order they are queued. Folder submits
 * ClearTask objects that each wrap one folder, and each task calls FolderUtil.clearFolder, which
 * removes the folder's contents and then the folder.
 */
package com.bellaza.lib.comm.storage.internal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FolderClearThreadPool {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static FolderClearThreadPool instance;
	/**
	 * One worker thread; once stopClear has run, no new task is accepted.
	 */
	private ExecutorService executor;

	private FolderClearThreadPool() {
		executor = Executors.newSingleThreadExecutor();
	}

	public static FolderClearThreadPool get() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect,
				true, 23430, new Class[] {}, FolderClearThreadPool.class)) {
			return (FolderClearThreadPool) PatchProxy.accessDispatch(
					new Object[0], null, changeQuickRedirect, true, 23430,
					new Class[0], FolderClearThreadPool.class);
		} else {
			// Created on the first get(); the synchronized re-check keeps two racing first callers
			// from both constructing it.
			if (instance == null) {
				synchronized (FolderClearThreadPool.class) {
					if (instance == null) {
						instance = new FolderClearThreadPool();
					}
				}
			}
			return instance;
		}
	}

	public void runClear(ClearTask task) {
		if (PatchProxy.isSupport(new Object[] { task }, this,
				changeQuickRedirect, false, 23431, new Class[] { ClearTask.class },
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { task }, this,
					changeQuickRedirect, false, 23431, new Class[] { ClearTask.class },
					void.class);
		} else {
			// The task is only queued and the caller returns at once; after stopClear, execute
			// throws RejectedExecutionException.
			executor.execute(task);
		}
	}

	public void stopClear() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23432, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 23432, new Class[0], void.class);
		} else {
			// Tasks already queued still finish, but new ones are rejected, and get() keeps
			// returning this same stopped pool.
			executor.shutdown();
		}
	}

	public static class ClearTask implements Runnable {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Captured when the task is built, so later changes to a Folder's field do not affect
		 * which folder is cleared.
		 */
		File folder;

		public ClearTask(File clearFolder) {
			this.folder = clearFolder;
		}

		@Override
		public void run() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
					false, 23433, new Class[] {}, void.class)) {
				PatchProxy.accessDispatch(new Object[0], this,
						changeQuickRedirect, false, 23433, new Class[0],
						void.class);
			} else {
				FolderUtil.clearFolder(folder);
			}
		}
	}

}
