/*
 * Runs a list of tasks on a fixed thread pool and reports each result, the progress, overall
 * success or the first failure to an optional listener. doBatchTask picks the thread that drives
 * the run. doBatchTaskAsyncSequence submits every task through a completion service and reads
 * results in the order they finish. switchObserverCallbackScheduler moves each callback onto the
 * chosen thread before invokeMethod dispatches it by name. All tasks receive the same
 * result-collection object, results gather in a list that resetCounter renews at the start of each
 * run, and cancel should be called when the owner goes away so pool threads stop.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper;

import android.os.Handler;
import android.os.Looper;

import com.bellaza.infashion.testhelper.BatchTaskHelper.Task.BaseTask;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Task.BaseTaskResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;

/*
    模式1：异步顺序执行多个同类型的任务
    模式0：同步顺序执行多个同类型的任务

 1：在退出（或销毁）界面时，请务必调用BatchTaskHelper对象的 cancel()方法，否则，已提交的异步线程，将一直在后台运行。

*/

/**
 * 1.顺序任务的基本实现，加入了回调
 * 2.可以设置回调在哪个调度器上执行
 * 3.提供了更新UI的便捷功能和可以对中间执行结果和最终结果扩展的便捷功能
 */
public class BatchTaskHelper<T extends BaseTask> {
    //以顺序方式同步执行任务
    public static final int MODE_SYNC_SEQUENCE = 0;
    //以顺序方式异步执行任务
    public static final int MODE_ASYNC_SEQUENCE = 1;

    /**
     * Where work or callbacks run: NewThread starts a fresh thread, MainThread posts to the main
     * looper, and the other values run on the current thread, except that IO as an observe
     * scheduler delivers no callback at all.
     */
    public static enum SchedulerEnum {
        IO, NewThread, Immediate, MainThread
    }

    /**
     * Holds results in the order tasks finished, not the order they were submitted; its size
     * drives the progress value and decides when onSuccess fires.
     */
    private List<BaseTaskResult> mTaskResults;
    private int mProgress;
    private int mMode;
    private int mThreadNumber;
    private SchedulerEnum mSubscribeOnScheduler;
    private SchedulerEnum mObserveOnScheduler;
    private List<T> mTasks;
    private OnResultListener mResultListener;
    private Handler mHandler;
    private ExecutorService mExecutorService;
    private int mTaskFinishCount = 0;
    /**
     * Volatile because cancel is normally called from a different thread than the one looping over
     * results; the loop reads it before each take and again after a failure.
     */
    private volatile boolean mCancel = false;
    /**
     * Passed to every task's doTask and then to onSuccess, so tasks running in parallel all write
     * into this one object.
     */
    private Object mResultCollection;


    /**
     * Created lazily on first use and bound to the main looper, so anything posted here runs on
     * the UI thread whichever thread asks for it.
     */
    public Handler getAttachUIHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Callbacks arrive on the observe scheduler's thread, except the onProgress(100) that
     * doBatchTask sends directly for an empty task list.
     */
    public static interface OnResultListener<V extends BaseTaskResult> {
        public void onProgress(int proProgress);

        public void onSuccess(List<V> results, Object resultCollection);

        public void onFailed(Throwable e);

        public void onNotify(V result);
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
     * Sets the flag first, so the result loop stops and a failure caused by the interrupt is not
     * reported, then shutdownNow interrupts running tasks and drops queued ones; before a run has
     * created a pool, only the flag is set.
     */
    public void cancel() {
        mCancel = true;
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
        }
    }

    /**
     * An empty or null list reports 100 percent on the calling thread, bypassing the observe
     * scheduler, and starts nothing.
     */
    public void doBatchTask() {
        if ((mTasks == null || mTasks.isEmpty()) && mResultListener != null) {
            mResultListener.onProgress(100);
        }
        // nothing to run; an empty queue capacity would throw
        if (mTasks == null || mTasks.isEmpty()) {
            return;
        }
        // The subscribe scheduler picks the thread that submits tasks and blocks on their results;
        // with Immediate or IO this is the caller's thread, which then waits until every task
        // finishes or one fails.
        if (mSubscribeOnScheduler == SchedulerEnum.NewThread) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doBatchTaskAsyncSequence();
                }
            }).start();
        } else if (mSubscribeOnScheduler == SchedulerEnum.MainThread) {
            getAttachUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    doBatchTaskAsyncSequence();
                }
            });

        } else {
            doBatchTaskAsyncSequence();
        }
    }

    private void resetCounter(){
        mTaskResults = new ArrayList<>();
        mTaskFinishCount = 0;
    }

    /*
       异步顺序批量任务的执行方法
         当任务中有一个失败时，将不再执行后续任务
    */
    private void doBatchTaskAsyncSequence() {
        // Fresh results for each run, so a second doBatchTask call does not mix in earlier
        // results.
        resetCounter();
        // Sync mode uses a single worker, so tasks run one at a time in list order; async mode
        // runs up to mThreadNumber tasks at once.
        if (mMode == MODE_SYNC_SEQUENCE){
            mExecutorService = Executors.newFixedThreadPool(1);
        }else {
            mExecutorService = Executors.newFixedThreadPool(mThreadNumber);
        }
        // Capacity equals the task count because each submitted task puts exactly one finished
        // future into this queue.
        LinkedBlockingDeque<Future<BaseTaskResult>> queue = new LinkedBlockingDeque<>(mTasks.size());
        CompletionService completionService = new ExecutorCompletionService(mExecutorService, queue);
        // Every task is submitted before any result is read.
        for (final T task : mTasks) {
            completionService.submit(new Callable<BaseTaskResult>() {
                @Override
                public BaseTaskResult call() throws Exception {
                    return task.doTask(mResultCollection);
                }
            });
        }
        // One take per task; take blocks until some task finishes, whichever it is. With 3 tasks,
        // the third successful take brings the result count to 3 and triggers onSuccess.
        for (int i = 0 ; i < mTasks.size() ; i++) {
            if(mCancel){
                break;
            }
            mTaskFinishCount++;
            try {
                Future<BaseTaskResult> future = completionService.take();
                // get rethrows a task's exception wrapped in ExecutionException, which lands in
                // the catch below and ends the loop without onSuccess.
                BaseTaskResult result = future.get();
                updateTaskFinishProgress(result);
                if(mTaskResults.size() == mTasks.size()) {
                    if (mResultListener != null) {
                        switchObserverCallbackScheduler("onSuccess", mTaskResults);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!mCancel) {
                    switchObserverCallbackScheduler("onFailed", e);
                }
                break;
            }
        }
        // Stops the pool after success, failure or cancel; after a failure this interrupts tasks
        // still running and discards those not yet started.
        mExecutorService.shutdownNow();
    }

    /**
     * NewThread starts one thread per callback, so the onProgress and onNotify for the same result
     * may arrive in either order.
     */
    private void switchObserverCallbackScheduler(final String functionName, final Object arg) {
        if (mResultListener != null) {
            if (mObserveOnScheduler == SchedulerEnum.MainThread) {
                getAttachUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        invokeMethod(functionName, arg);
                    }
                });
            } else if (mObserveOnScheduler == SchedulerEnum.NewThread) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        invokeMethod(functionName, arg);
                    }
                }).start();
            } else if (mObserveOnScheduler == SchedulerEnum.Immediate) {
                invokeMethod(functionName, arg);
            }
        }
    }

    /**
     * Dispatches by the name handed to switchObserverCallbackScheduler; an unknown name does
     * nothing. onSuccess also receives the shared result collection.
     */
    private void invokeMethod(String functionName, Object arg) {
        if (functionName == "onProgress") {
            mResultListener.onProgress((int) arg);
        } else if (functionName == "onSuccess") {
            mResultListener.onSuccess((List) arg,mResultCollection);
        } else if (functionName == "onFailed") {
            mResultListener.onFailed((Throwable) arg);
        } else if (functionName == "onNotify") {
            mResultListener.onNotify((BaseTaskResult) arg);
        }
    }

    /**
     * Progress is the share of finished results, truncated: with 6 tasks and 2 results, 2 / 6f *
     * 100 = 33.33 gives 33, and the sixth result gives 100. onProgress is scheduled before
     * onNotify for the same result.
     */
    private void updateTaskFinishProgress(BaseTaskResult result) {
        mTaskFinishCount++;
        mTaskResults.add(result);
        mProgress = (int) (mTaskResults.size() / (mTasks.size() * 1f) * 100);
        if (mResultListener != null) {
            switchObserverCallbackScheduler("onProgress", mProgress);
            switchObserverCallbackScheduler("onNotify", result);
        }
    }

    /**
     * Defaults: tasks are driven from the caller's thread, callbacks go to the main thread, async
     * mode with three workers, and no result collection.
     */
    public static class Builder<T extends BaseTask> {
        private SchedulerEnum mSubscribeOnScheduler = SchedulerEnum.Immediate;
        private SchedulerEnum mObserveOnScheduler = SchedulerEnum.MainThread;
        private List<T> mTasks;
        private OnResultListener mResultListener;
        private int mMode = MODE_ASYNC_SEQUENCE;
        private int mThreadNumber = 3;
        private Object mResultCollection;

        /**
         * The list is kept as given, not copied, so changes made to it before doBatchTask change
         * what runs.
         */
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

        /**
         * Only used in async mode, where it sizes the fixed pool; a value below 1 makes
         * Executors.newFixedThreadPool throw IllegalArgumentException.
         */
        public Builder threadNumber(int number){
            this.mThreadNumber = number;
            return this;
        }

        public Builder resultCollection(Object collection){
            this.mResultCollection = collection;
            return this;
        }

        public BatchTaskHelper build() {
            return new BatchTaskHelper(this);
        }
    }
}
