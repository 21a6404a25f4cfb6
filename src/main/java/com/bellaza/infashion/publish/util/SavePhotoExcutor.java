/*
 * Runs save work on one background thread, so submitted tasks run one at a time in the order they
 * were submitted; SaveTask wraps an ITimeConsuming callback as a Runnable.
 */
package com.bellaza.infashion.publish.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SavePhotoExcutor {
    private ExecutorService mExecutorService;

    public SavePhotoExcutor() {
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    public void doSaveTask(Runnable runnable) {
        // After destroy(), the executor rejects new tasks with RejectedExecutionException.
        mExecutorService.execute(runnable);
    }

    public void destroy() {
        if (!mExecutorService.isShutdown()) {
            // shutdown() lets queued tasks finish but accepts no new ones.
            mExecutorService.shutdown();
        }
    }


    public static class SaveTask implements Runnable {
        private ITimeConsuming mITimeConsuming;

        public SaveTask(ITimeConsuming ITimeConsuming) {
            this.mITimeConsuming = ITimeConsuming;
        }

        public interface ITimeConsuming {
            void doInBackground();
        }
        @Override
        public void run() {
            // A null callback makes the task do nothing.
            if (null != mITimeConsuming) {
                mITimeConsuming.doInBackground();
            }
        }
    }

}
