/*
 * Runs submitted save tasks one at a time, in submission order, on a single background thread made
 * in the constructor. doSaveTask hands tasks to that thread, and destroy stops it from accepting
 * new ones.
 */
package com.bellaza.camera2.executor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single-thread executor, so queued tasks never run at the same time.
     */
    private ExecutorService executor;

    public CaptureExecutor() {
        if (executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        } else if (executor.isShutdown()) {
            this.executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Tasks join the executor queue; after destroy, execute rejects new tasks with
     * RejectedExecutionException, per the ExecutorService contract.
     */
    public void doSaveTask(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 3795, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 3795, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            this.executor.execute(task);
        }
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3796, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3796, new Class[0], Void.TYPE);
        } else {
            if (!this.executor.isShutdown()) {
                // shutdown lets already queued tasks finish but neither waits for them nor
                // interrupts them.
                this.executor.shutdown();
            }

        }
    }
}
