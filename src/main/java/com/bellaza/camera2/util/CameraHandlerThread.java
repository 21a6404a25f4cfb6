/*
 * Runs posted Runnables one by one, in posting order, on this thread, using listRunnable as both
 * queue and monitor. post appends a task and wakes the waiting loop. quit queues a task that sets
 * the quit flag, so the loop stops only after every task posted before quit has run. The thread
 * must be started before posted tasks can run.
 */
package com.bellaza.camera2.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CameraHandlerThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Runnable> listRunnable = new ArrayList<>();
    public boolean quit = false;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3816, new Class[0], Void.TYPE);
        } else {
            super.run();
            do {
                Runnable runnable = null;
                // The lock is held only to take a task or wait; the task runs outside it, so post
                // is not blocked while a task runs.
                synchronized (listRunnable) {
                    if (listRunnable.size() > 0) {
                        runnable = listRunnable.remove(0);
                    } else {
                        try {
                            // wait releases the lock until post calls notify; after waking,
                            // runnable is still null, so the loop goes round and takes the task on
                            // the next pass.
                            listRunnable.wait();
                        } catch (InterruptedException e) {
                            // An interrupt is printed and the loop carries on; it does not end the
                            // thread.
                            e.printStackTrace();
                        }
                    }
                }
                if (runnable != null) {
                    runnable.run();
                }
            } while (!quit);
        }
    }

    public void post(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 3817, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 3817, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            synchronized (listRunnable) {
                listRunnable.add(runnable);
                // Wakes the run loop if it is waiting on an empty queue.
                listRunnable.notify();
            }
        }
    }

    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3818, new Class[0], Void.TYPE);
        } else {
            // Setting the flag from a queued task means tasks queued ahead of it still run; tasks
            // queued after it stay in the list once the loop sees the flag and exits.
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    quit = true;
                }
            });
        }
    }
}
