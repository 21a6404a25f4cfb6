/*
 * A thread pool that wraps every submitted task in a comparable future, so a priority-ordered work
 * queue passed to the constructor can order them by the wrapped task's own ordering. Both
 * newTaskFor overloads keep the original Runnable or Callable inside the future. Comparison
 * delegates to that original only when both sides hold tasks of the same Comparable class.
 */
package anet.channel.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool(int corePoolSize, int maximumPoolSize,
                              long keepAliveTime, TimeUnit unit,
                              BlockingQueue<Runnable> workQueue, ThreadFactory factory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                factory);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new QueuedFutureTask<T>(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new QueuedFutureTask<T>(callable);
    }

    class QueuedFutureTask<V> extends FutureTask<V> implements Comparable {

        /**
         * The unwrapped Runnable or Callable, kept so compareTasks can compare by it.
         */
        private Object task;

        @Override
        public int compareTo(Object another) {
            return this.compareTasks((QueuedFutureTask) another);
        }

        public QueuedFutureTask(Callable<V> callable) {
            super(callable);
            task = callable;
        }

        public QueuedFutureTask(Runnable runnable, V result) {
            super(runnable, result);
            task = runnable;
        }

        public int compareTasks(QueuedFutureTask<V> ob) {
            int res = 0;

            if (this == ob) {
                return 0;
            }
            // A null peer gives -1, so this task sorts first; tasks of different classes,
            // non-Comparable tasks or null tasks fall through and compare as equal (0).
            if (ob == null) {
                res = -1;
            }

            else if (this.task != null && ob.task != null
                    && this.task.getClass().equals(ob.task.getClass())
                    && this.task instanceof Comparable) {

                res = ((Comparable) this.task).compareTo(ob.task);
            }

            return res;
        }

    }

}
