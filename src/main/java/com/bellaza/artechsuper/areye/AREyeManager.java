/*
 * Runs submitted Runnables on a cached thread pool and stops the pool on onDestroy. After the pool
 * is shut down, further submissions are rejected, and the rejection is only printed.
 */
package com.bellaza.artechsuper.areye;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class AREyeManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ExecutorService executor;

    public AREyeManager() {
        // A cached pool creates threads on demand and reuses idle ones, so tasks start at once
        // rather than waiting in a queue.
        executor = Executors.newCachedThreadPool();
    }

    public void executeTask(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 3080, new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 3080, new Class[]{Runnable.class}, void.class);
            return;
        }

        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3081, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3081, new Class[0], void.class);
            return;
        }

        if (executor != null && !executor.isShutdown())
            executor.shutdownNow();
    }
}
