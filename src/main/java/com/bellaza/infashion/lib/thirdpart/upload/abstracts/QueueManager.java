/*
 * Keeps upload task queues in a SparseArray keyed by each queue's priority, with at most one queue
 * per priority and smaller numbers ranking higher, so 0 is the top. Queues enter through addQueue
 * at the priority they already carry, or through addQueueIncrement, which places them just below
 * the current lowest one. To pick work, callers ask for the highest-priority queue that still has
 * tasks: getNotEmptyQueues filters the map and getHighestPriority then takes the smallest key. The
 * class does no locking of its own around the shared map.
 */
package com.bellaza.infashion.lib.thirdpart.upload.abstracts;

import android.util.SparseArray;

import com.bellaza.infashion.lib.thirdpart.upload.impl.IQueueManagerAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class QueueManager implements IQueueManagerAction {
    public static final int HIGHEST_PRIORITY = 0;
    /**
     * The key is the priority a queue had when it was added; changing a queue's priority later
     * leaves it under the old key, while removeQueue and getNotEmptyQueues read the current value.
     */
    private SparseArray<PriorityQueue> mQueues;

    public QueueManager() {
        mQueues = new SparseArray<>();
    }

    /**
     * 获取全部已经创建的队列(包括不为空的和空的)
     * @return
     */
    @Override
    public SparseArray<PriorityQueue> getQueues() {
        return mQueues;
    }

    @Override
    public boolean addQueue(PriorityQueue queue) {
        // When PatchProxy reports a redirect for this method, the call goes there and its result
        // is returned in place of the code below; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{queue}, this, changeQuickRedirect, false, 11760, new Class[]{PriorityQueue.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{queue}, this, changeQuickRedirect, false, 11760, new Class[]{PriorityQueue.class}, Boolean.TYPE);
        }
        boolean canAdd = false;

        if (queue != null) {
            int priority = queue.getPriority();
            // A second queue at a priority that is already taken is rejected and false is
            // returned, leaving the first queue in place; a null queue also gives false.
            if (mQueues.get(priority) == null) { // 如果某个优先度没有队列 则可以添加 否则不添加
                mQueues.put(queue.getPriority(), queue);
                canAdd = true;
            }
        }

        return canAdd;
    }

    @Override
    public boolean addQueueIncrement(PriorityQueue queue) {
        if (PatchProxy.isSupport(new Object[]{queue}, this, changeQuickRedirect, false, 11761, new Class[]{PriorityQueue.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{queue}, this, changeQuickRedirect, false, 11761, new Class[]{PriorityQueue.class}, Boolean.TYPE);
        }
        boolean canAdd = false;
        if (queue != null) {
            // With no queues the lowest priority is -1, so the first queue gets 0; with queues at
            // 0 and 2, the new one gets 3. The priority is overwritten before addQueue, so any
            // value the caller set is lost.
            queue.setPriority(getCurrentLowestPriority() + 1);
            canAdd = addQueue(queue);
        }

        return canAdd;
    }

    @Override
    public boolean removeQueue(PriorityQueue queue) {
        if (PatchProxy.isSupport(new Object[]{queue}, this, changeQuickRedirect, false, 11762, new Class[]{PriorityQueue.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{queue}, this, changeQuickRedirect, false, 11762, new Class[]{PriorityQueue.class}, Boolean.TYPE);
        }
        boolean canRemove = false;

        if (queue != null) {
            // Removal goes by priority, not identity: whatever queue sits at this queue's priority
            // is removed, even if it is a different object.
            int priority = queue.getPriority();
            if (mQueues.get(priority) != null) {
                mQueues.remove(priority);
                canRemove = true;
            }
        }

        return canRemove;
    }

    /**
     * 获取所有有任务的队列
     * @return
     */
    @Override
    public SparseArray<PriorityQueue> getNotEmptyQueues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11763, new Class[0], SparseArray.class)) {
            return (SparseArray<PriorityQueue>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11763, new Class[0], SparseArray.class);
        }
        // Returns a fresh map that shares the same queue objects; it is empty rather than null
        // when no queue has tasks.
        SparseArray<PriorityQueue> list = new SparseArray<>();
        if (mQueues != null && mQueues.size() > 0) {
            int size = mQueues.size();
            PriorityQueue queue;
            for (int i = 0; i < size; i++) {
                queue = mQueues.valueAt(i);
                if (queue.getTasks() != null && queue.getTasks().size() > 0) {
                    list.put(queue.getPriority(), queue);
                }
            }
        }
        return list;
    }

    /**
     * 获取当前最高优先队列
     * @return
     */
    @Override
    public PriorityQueue getHighestPriorityQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11764, new Class[0], PriorityQueue.class)) {
            return (PriorityQueue) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11764, new Class[0], PriorityQueue.class);
        }
        PriorityQueue queue;
        SparseArray<PriorityQueue> list = getNotEmptyQueues();
        // When no queue has tasks, getHighestPriority gives -1 and the empty map returns null for
        // it, so callers must handle a null queue.
        queue = list.get(getHighestPriority(list));
        return queue;
    }

    /**
     * 根据优先级获取队列
     * @param priority
     * @return
     */
    @Override
    public PriorityQueue getAppointedPriorityQueue(int priority) {
        if (PatchProxy.isSupport(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, 11765, new Class[]{Integer.TYPE}, PriorityQueue.class)) {
            return (PriorityQueue) PatchProxy.accessDispatch(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, 11765, new Class[]{Integer.TYPE}, PriorityQueue.class);
        }
        // Returns null when there are no queues or none at this priority.
        if (mQueues != null && mQueues.size() > 0) {
            return mQueues.get(priority);
        }
        return null;
    }

    /**
     * 获取当前最低的优先级 -1约定为无队列
     * @return
     */
    @Override
    public int getCurrentLowestPriority() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11766, new Class[0], Integer.TYPE)) {
           return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11766, new Class[0], Integer.TYPE);
       }
        // The maximum starts at 0, so with queues present the result is never below 0; for
        // example, priorities 0, 1 and 4 give 4.
        if (mQueues != null && mQueues.size() > 0) {
            int id = 0;
            int size = mQueues.size();
            for (int i = 0; i < size; i++) {
                id = Math.max(id, mQueues.valueAt(i).getPriority());
            }
            return id;
        }
        return -1;
    }

    public int getHighestPriority(SparseArray<PriorityQueue> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 11767, new Class[]{SparseArray.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 11767, new Class[]{SparseArray.class}, Integer.TYPE);
        }
        // The first priority seen seeds the minimum, with -1 marking that none has been seen yet;
        // for example, priorities 3, 1 and 5 give 1, and a null or empty map gives -1.
        if (list != null && list.size() > 0) {
            int id = -1;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                PriorityQueue queue = list.valueAt(i);
                if (id == -1) {
                    id = queue.getPriority();
                } else {
                    id = Math.min(id, queue.getPriority());
                }
            }
            return id;
        }
        return -1;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
