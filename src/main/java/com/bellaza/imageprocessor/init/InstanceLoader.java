/*
 * Runs initialisation work off the calling thread: each post queues an action on one shared
 * HandlerThread, runs it there, and hands its result to a callback on that same thread. Because
 * there is a single worker, posted actions run one at a time in posting order, so a slow init
 * delays every later one. The loader is created when the class is initialised, and its thread is
 * started once and never quit.
 */
package com.bellaza.imageprocessor.init;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * This class is responsible for lazy init the singleton instance.
 */
public class InstanceLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * This is created at class initialisation, so INSTANCE only builds another loader if this
     * public field has been set to null.
     */
    public static InstanceLoader mInstanceLoader = new InstanceLoader();

    private InstanceLoader() {
        workerThread = new HandlerThread("Instance Loader");
        // start must come before getLooper, which returns null for a thread that is not alive.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static InstanceLoader INSTANCE() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6091, new Class[0], InstanceLoader.class)) {
            return (InstanceLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6091, new Class[0], InstanceLoader.class);
        }
        if (mInstanceLoader == null) {
            synchronized (InstanceLoader.class) {
                if (mInstanceLoader == null) {
                    mInstanceLoader = new InstanceLoader();
                }
            }
        }
        return mInstanceLoader;
    }

    public <T> void post(final IInitAction<T> action, final IInitExtAction<Void, T> callback) {
        if (PatchProxy.isSupport(new Object[]{action, callback}, this, changeQuickRedirect, false, 6090, new Class[]{IInitAction.class, IInitExtAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action, callback}, this, changeQuickRedirect, false, 6090, new Class[]{IInitAction.class, IInitExtAction.class}, Void.TYPE);
        } else {
            // Both the action and its callback run on the worker thread, never on the caller's.
            workerHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6092, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6092, new Class[0], Void.TYPE);
                        return;
                    }
                    // If action throws, the error is printed and callback still runs with null,
                    // so a LazyInitializer waiting on that result is released.
                    T t = null;
                    try {
                        t = action.invoke();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        callback.invoke(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
