/*
 * Runs a list of BaseTask instances on a fixed thread pool and reports their results through an
 * OnResultListener. doBatchTask picks the thread that drives the run. doBatchTaskAsyncSequence
 * then submits every task to an ExecutorCompletionService and takes results in completion order.
 * Each result updates the progress and fires onProgress and onNotify. onSuccess fires once every
 * task has given a result with an id, while the first exception fires onFailed and ends the loop.
 * Every callback is routed by name through switchObserverCallbackScheduler to the thread chosen by
 * the observe scheduler.
 */
package com.bellaza.infashion.lib.download;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Desc: 批量任务辅助类，主要功能：<br/>
 * 1.一批相同的任务同时进行，完成后一起通知 <br/>
 * 2.回调（成功/失败）方法执行所在的线程可以指定 <br/>
 */
public class BatchTaskHelper<T extends BaseTask> {
    /**
     * SYNC runs the pool with one thread, so tasks execute one at a time in list order; ASYNC uses
     * mThreadNumber threads.
     */
    public static final int MODE_SYNC_SEQUENCE = 0;
    public static final int MODE_ASYNC_SEQUENCE = 1;

    private List<T> mTasks;
    private OnResultListener mResultListener;
    private SchedulerEnum mSubscribeOnScheduler;
    private SchedulerEnum mObserveOnScheduler;
    /**
     * Holds the results with non-null ids in completion order; it is recreated for each run and
     * handed to onSuccess as it is.
     */
    private List<BaseTaskResult> mTaskResults;
    private int mTaskFinishCount = 0;
    private int mProgress;
    private int mMode;
    private int mThreadNumber;
    private Object mResultCollection;
    /**
     * Volatile because cancel is called from a thread other than the one waiting for results.
     */
    private volatile boolean mCancel = false;
    private ExecutorService mExecutorService;

    private Handler mHandler;

    /**
     * Created lazily; runnables posted to it run on the main thread.
     */
    public Handler getAttachUIHandler() {
        if (mHandler == null) mHandler = new Handler(Looper.getMainLooper());
        return mHandler;
    }

    private BatchTaskHelper(Builder builder) {
        this.mSubscribeOnScheduler = builder.mSubscribeOnScheduler;
        this.mObserveOnScheduler = builder.mObserveOnScheduler;
        this.mTasks = builder.mTasks;
        this.mResultListener = builder.mResultListener;
        this.mMode = builder.mMode;
        this.mThreadNumber = builder.mThreadNumber;
        this.mResultCollection = builder.mResultCollection;
    }

    /**
     * Sets the flag checked before each wait and interrupts the pool threads. If called before a
     * run starts, the pool is still null, so the tasks still get submitted, but the loop exits at
     * once and the final shutdownNow interrupts them.
     */
    public void cancel() {
        mCancel = true;
        if (mExecutorService != null) mExecutorService.shutdownNow();
    }

    public void doBatchTask() {
        // With no tasks, the listener gets onProgress(100) directly on the calling thread and
        // never gets onSuccess.
        if (mTasks == null || mTasks.isEmpty()) {
            if (mResultListener != null) mResultListener.onProgress(100);
            return;
        }
        // The whole run, including the blocking wait for results, happens on the chosen thread.
        if (mSubscribeOnScheduler == SchedulerEnum.NewThread) { // 在子线程中执行任务
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doBatchTaskAsyncSequence();
                }
            }).start();
        } else if (mSubscribeOnScheduler == SchedulerEnum.MainThread) { // 在主线程执行任务
            getAttachUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    doBatchTaskAsyncSequence();
                }
            });
        } else { // 在当前线程中直接执行
            // Immediate and any other value block the caller until all results arrive or one task
            // fails.
            doBatchTaskAsyncSequence();
        }
    }

    private void resetCounter() {
        mTaskResults = new ArrayList<>();
        mTaskFinishCount = 0;
    }

    /**
     * 同时进行批量任务
     */
    private void doBatchTaskAsyncSequence() {
        resetCounter();
        mExecutorService = Executors.newFixedThreadPool(mMode == MODE_SYNC_SEQUENCE ? 1 : mThreadNumber); // 线程个数
        // The capacity equals the task count, so every finished future fits in the completion
        // queue.
        LinkedBlockingDeque<Future<BaseTaskResult>> deque = new LinkedBlockingDeque<>(mTasks.size());
        CompletionService<BaseTaskResult> completionService = new ExecutorCompletionService<>(mExecutorService, deque);
        for (T task : mTasks) {
            completionService.submit(new Callable<BaseTaskResult>() {
                @Override
                public BaseTaskResult call() throws Exception {
                    // Every task receives the same result-collection object, possibly from several
                    // pool threads at once.
                    return task.doTask(mResultCollection);
                }
            });
        }
        for (int i = 0; i < mTasks.size(); i++) {
            if (mCancel) { break; }
            mTaskFinishCount++;
            try {
                Future<BaseTaskResult> future = completionService.take();
                // get rethrows a task's exception wrapped in ExecutionException, which goes to
                // onFailed and stops the taking of results; the remaining tasks are then
                // interrupted by the shutdownNow below.
                BaseTaskResult taskResult = future.get();
                updateTaskFinishProgress(taskResult);
                // Fires only when the count of kept results reaches the task count; a result with
                // a null id is never kept, so a batch that contains one finishes without
                // onSuccess.
                if (mTaskResults.size() == mTasks.size() && mResultListener != null) switchObserverCallbackScheduler("onSuccess", mTaskResults);
            } catch (Exception e) {
                e.printStackTrace();
                switchObserverCallbackScheduler("onFailed", e);
                break;
            }
        }
        mExecutorService.shutdownNow();
    }

    /**
     * Does nothing without a listener. MainThread posts the call, and NewThread starts one thread
     * per call, so callbacks on those schedulers may run after the loop has moved on, and separate
     * threads give no fixed order.
     */
    private void switchObserverCallbackScheduler(final String functionName, final Object arg) {
        if (mResultListener == null) return;
        if (mObserveOnScheduler == SchedulerEnum.MainThread) { // 回调方法在主线程执行
            getAttachUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    invokeMethod(functionName, arg);
                }
            });
        } else if (mObserveOnScheduler == SchedulerEnum.NewThread) { // 回调方法在子线程执行
            new Thread(new Runnable() {
                @Override
                public void run() {
                    invokeMethod(functionName, arg);
                }
            }).start();
        } else if (mObserveOnScheduler == SchedulerEnum.Immediate) { // 回调方法在当前线程执行（与执行线程相同）
            invokeMethod(functionName, arg);
        }
    }

    /**
     * Maps the callback name to the listener method and casts the argument to that method's
     * parameter type; an unknown name does nothing.
     */
    private void invokeMethod(String functionName, Object arg) {
        if ("onProgress".equals(functionName))
            mResultListener.onProgress((Integer) arg);
        else if ("onSuccess".equals(functionName))
            mResultListener.onSuccess((List)arg, mResultCollection);
        else if ("onFailed".equals(functionName))
            mResultListener.onFailed((Throwable) arg);
        else if ("onNotify".equals(functionName))
            mResultListener.onNotify((BaseTaskResult) arg);
    }

    private void updateTaskFinishProgress(BaseTaskResult taskResult) {
        if (taskResult.getId() != null) {
            mTaskResults.add(taskResult);
        }
        // update progress
        mProgress = (int) ((mTaskResults.size() / (mTasks.size() * 1.0f)) * 100);
        if (mResultListener != null) {
            switchObserverCallbackScheduler("onProgress", mProgress);
            // 回调任务结果的更新进度（一个任务结果成功或失败为一次更新）
            switchObserverCallbackScheduler("onNotify", taskResult);
        }
    }

    /**
     * Collects the settings; build creates a helper that holds the builder's task list and
     * result-collection references rather than copies.
     */
    public static class Builder<T extends BaseTask> {
        private List<T> mTasks;
        private OnResultListener mResultListener;
        private SchedulerEnum mSubscribeOnScheduler = SchedulerEnum.Immediate; // 默认在当前线程中执行批量任务
        private SchedulerEnum mObserveOnScheduler = SchedulerEnum.MainThread; // 默认回调方法所在线程为主线程
        private int mMode = MODE_ASYNC_SEQUENCE; // 默认使用同时进行批量任务模式
        private int mThreadNumber = 3; // 默认使用3个线程进行批量任务
        private Object mResultCollection; // 结果收集器

        public Builder(List<T> tasks) {
            this.mTasks = tasks;
        }

        public Builder resultListener(OnResultListener listener) {
            this.mResultListener = listener;
            return this;
        }

        public Builder subscribeOnScheduler(SchedulerEnum scheduler) {
            this.mSubscribeOnScheduler = scheduler;
            return this;
        }

        public Builder observeOnScheduler(SchedulerEnum scheduler) {
            this.mObserveOnScheduler = scheduler;
            return this;
        }

        public Builder mode(int mode) {
            this.mMode = mode;
            return this;
        }

        public Builder threadNumber(int threadNumber) {
            this.mThreadNumber = threadNumber;
            return this;
        }

        public Builder resultCollection(Object resultCollection) {
            this.mResultCollection = resultCollection;
            return this;
        }

        public BatchTaskHelper build() {
            return new BatchTaskHelper(this);
        }
    }

    /**
     * In each run, onProgress and onNotify fire once for each result taken, null id or not, and
     * then at most one of onSuccess or onFailed fires.
     */
    public interface OnResultListener<V extends BaseTaskResult> {
        void onSuccess(List<V> targetPoolBitmap, Object resultCollection);

        void onProgress(int percentage);

        void onFailed(Throwable e);

        void onNotify(V v);
    }

    /**
     * No-op implementation, so a listener can override only the callbacks it needs.
     */
    public abstract static class SimlpeOnResultListener implements OnResultListener<BaseTaskResult> {
        @Override
        public void onSuccess(List<BaseTaskResult> BaseTaskResults, Object resultCollection) {
        }

        @Override
        public void onProgress(int percentage) {
        }

        @Override
        public void onFailed(Throwable e) {
        }

        @Override
        public void onNotify(BaseTaskResult BaseTaskResult) {
        }
    }

    public enum SchedulerEnum {
        IO, NewThread, Immediate, MainThread
    }
}
