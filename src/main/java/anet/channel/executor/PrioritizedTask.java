/*
 * Wraps a runnable so that, when run, it hands the inner task to the shared executor unless
 * cancelled; if the executor rejects it, it raises its own priority number and reschedules itself
 * after a longer delay. Ordering compares priority first, then creation time. It implements Future
 * only for cancellation: get always throws and isDone always returns false.
 */
package anet.channel.executor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 可按优先级调度的任务。如果任务提交失败（被拒绝），则降低优先级重新调度。
 *
 */
public class PrioritizedTask implements Comparable, Runnable, Future {

    Runnable task    = null;
    int      priority  = 0;
    long     createdAt = System.currentTimeMillis();

    volatile boolean cancelled = false;
    volatile Future<?> future = null;

    @Override
    public int compareTo(Object another) {
        return comparePriority((PrioritizedTask) another);
    }

    public PrioritizedTask(Runnable r, int p) {
        task = r;
        // Negative priorities are clamped to 0.
        priority = p < 0 ? 0 : p;
        createdAt = System.currentTimeMillis();
    }

    public int comparePriority(PrioritizedTask another) {
        // A lower priority value sorts first; on a tie, the later-created task (larger createdAt)
        // gives a negative result and sorts ahead. The time difference is cast to int.
        return this.priority != another.priority ? this.priority - another.priority
                : (int) (another.createdAt - this.createdAt);
    }

    @Override
    public void run() {
        try {
            if (!cancelled) {
                future = TaskExecutors.getExecutor().submit(task);
            }
        } catch (RejectedExecutionException ignore) {
            //提交任务被拒绝，将自身降低优先级后重新投递任务，延迟执行
            priority++;
            // Example: a first rejection at priority 0 makes priority 1 and a delay of (1+1)*500 =
            // 1000 ms; each further rejection adds another 500 ms.
            TaskExecutors.scheduleDelayed(this, (priority + 1) * 500, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        // Before run has submitted anything there is no future, so cancelling only sets the flag
        // that makes run skip submission, and reports success.
        return this.future != null ? this.future.cancel(mayInterruptIfRunning) : true;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }


}
