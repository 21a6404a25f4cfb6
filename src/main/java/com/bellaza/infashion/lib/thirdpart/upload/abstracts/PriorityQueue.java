/*
 * Holds one priority number and a blocking queue of tasks, and QueueManager files each of these
 * queues under that number. The tasks come either as a ready-made queue or as a single first task
 * placed in a new LinkedBlockingQueue. getFirstTask hands tasks out one at a time and removes each
 * one it returns.
 */
package com.bellaza.infashion.lib.thirdpart.upload.abstracts;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class PriorityQueue<Task> {
    /**
     * Smaller numbers rank higher in QueueManager, and the value starts at 0 until setPriority is
     * called.
     */
    private int mPriority;
    protected BlockingQueue<Task> mTasks;

    public PriorityQueue(BlockingQueue<Task> tasks) {
        mTasks = tasks;
    }

    public PriorityQueue(Task task) {
        mTasks = new LinkedBlockingQueue<>();
        mTasks.add(task);
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public BlockingQueue<Task> getTasks() {
        return mTasks;
    }

    /**
     * 取出第一个任务 并从队列里面移除
     * @return
     */
    public Task getFirstTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11759, new Class[0], Object.class)) {
            return (Task) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11759, new Class[0], Object.class);
        }
        // The size check stops take() from waiting on an empty queue, so a null or empty queue
        // returns null at once; if the thread is interrupted during take(), the stack trace is
        // printed and null is returned as well.
        if (mTasks != null && mTasks.size() > 0) {
            try {
                return mTasks.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Task removeTask(int id) {
        return null;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
