/*
 * Shared static helpers for scheduling work: runUi posts to a Handler on the main looper, and
 * runWorker submits to a single worker pool. initWorker must run before runWorker or
 * shutDownAllWorker, because workerPool is null until then. After shutDownAllWorker, a later
 * initWorker builds a fresh pool. The pool size is the core count capped at 8. The core count
 * comes from availableProcessors on API 17 and up, and otherwise from counting the cpuN entries
 * under /sys/devices/system/cpu.
 */
package com.bellaza.lib.comm.video.shell;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

public class Executor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initWorker and replaced by it after a shutdown; Shell.exec(List, ShellGraber)
     * submits here through runWorker.
     */
    static ExecutorService workerPool;

    /**
     * Computed once when the class loads, so later core changes are not seen; for example a
     * 12-core device gives 8 and a 4-core device gives 4.
     */
    static final int poolSize = getPoolSize();

    public static int getPoolSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23640, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23640, new Class[0], Integer.TYPE)).intValue();
        } else {
            int n = getNumberOfCores();
            if (n > 8) {
                n = 8;
            }
            return n;
        }
    }

    /**
     * Created at class load, so this class can be first touched from any thread; the Handler is
     * bound to the main looper regardless.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runUi(Runnable r) {
        if (PatchProxy.isSupport(new Object[]{r}, null, changeQuickRedirect, true, 23635, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r}, null, changeQuickRedirect, true, 23635, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            // Always queued, even when called from the main thread, so r runs after the current
            // main-thread work finishes.
            mainHandler.post(r);
        }
    }

    public static void runWorker(Runnable r) {
        if (PatchProxy.isSupport(new Object[]{r}, null, changeQuickRedirect, true, 23636, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r}, null, changeQuickRedirect, true, 23636, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            // The Future is dropped, so an exception thrown by r is held inside it and never
            // surfaces to the caller.
            workerPool.submit(r);
        }
    }

    public static <T> Future<T> runWorker(Callable<T> c) {
        if (PatchProxy.isSupport(new Object[]{c}, null, changeQuickRedirect, true, 23637, new Class[]{Callable.class}, Future.class)) {
            return (Future) PatchProxy.accessDispatch(new Object[]{c}, null, changeQuickRedirect, true, 23637, new Class[]{Callable.class}, Future.class);
        } else {
            // Returning the Future lets the caller block on the result or cancel; cancel with
            // interruption is what gives ShellCallable its -2 code.
            return workerPool.submit(c);
        }
    }

    public static void shutDownAllWorker() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23638, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23638, new Class[0], Void.TYPE);
        } else {
            // Queued and running tasks still finish, but new submissions are rejected until
            // initWorker creates a new pool.
            workerPool.shutdown();
        }
    }

    public static void initWorker() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23639, new Class[0], Void.TYPE);
        } else {
            // Repeated calls keep the existing pool. A pool that is shut down but still finishing
            // tasks is replaced at once, so old and new tasks can overlap.
            if (workerPool == null || workerPool.isShutdown()) {
                // A scheduled pool with poolSize core threads; the rest of the code uses it only
                // as a plain executor.
                workerPool = Executors.newScheduledThreadPool(poolSize);
            }
        }
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */
    public static int getNumberOfCores() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23641, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23641, new Class[0], Integer.TYPE)).intValue();
        } else {
            // API 17 and newer use the runtime count; older devices fall back to the sysfs
            // listing.
            if (Build.VERSION.SDK_INT >= 17) {
                return Runtime.getRuntime().availableProcessors();
            } else {
                return countCpuCores();
            }
        }
    }

    private static int countCpuCores() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23642, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23642, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Filter listing only CPU devices in the directory
            class CpuFilter implements FileFilter {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean accept(File pathname) {
                    if (PatchProxy.isSupport(new Object[]{pathname}, this, changeQuickRedirect, false, 23643, new Class[]{File.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{pathname}, this, changeQuickRedirect, false, 23643, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        // Check if filename is "cpu", followed by one or more digits
                        if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                            return true;
                        }
                        return false;
                    }
                }
            }

            try {
                // Get directory containing CPU info
                File dir = new File("/sys/devices/system/cpu/");
                // Filter to only list the devices we care about
                File[] files = dir.listFiles(new CpuFilter());
                // For example cpu0 through cpu3 gives 4. If listFiles returns null, the
                // NullPointerException falls into the catch and 1 is returned. A readable
                // directory with no match returns 0.
                return files.length;
            } catch (Exception e) {
                // Return 1 if failed
                return 1;
            }
        }
    }


}
