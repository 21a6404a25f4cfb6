/*
 * Measures wall-clock time between a paired start and end call and logs it at warning level in
 * milliseconds. The no-argument pair keeps one TimeNode per thread in a ThreadLocal, so its start
 * and end must run on the same thread. The id-based pair keeps one TimeNode per int id in a shared
 * ConcurrentHashMap, so one thread can start an id and another can end it, and different ids can
 * time overlapping spans. Each node carries a started flag, and calls made out of order throw
 * IllegalStateException instead of logging a wrong figure.
 */
package com.bellaza.infashion;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录执行一个地方消耗了多久. 注意:统计的是同一个线程的的启动和结束.(目前没有实现多线程的统计)
 */
public class TimeConsumeStat {
    /**
     * Shared hook handed to every PatchProxy check in this class; when a check reports support,
     * the call is dispatched there and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LOG_TAG = "TimeConsumeStat";
    private static ThreadLocal<TimeNode> mTimeNodeThreadLocal = new ThreadLocal<TimeNode>();
    /**
     * Nodes are added on the first start(id) for an id and are never removed here, so each
     * distinct id keeps its entry and is reused by later timings.
     */
    private static Map<Integer, TimeNode> mTimeNodesMapWithId = new ConcurrentHashMap<>();

    private TimeConsumeStat() {
    }

    /**
     * Creates this thread's node on first use. Nesting is not supported: a second start() on the
     * same thread before end() throws, even when it times an inner block.
     */
    public static void start() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6383, new Class[0], Void.TYPE);
        } else {
            TimeNode timeNode = mTimeNodeThreadLocal.get();
            if (timeNode == null) {
                timeNode = new TimeNode();
                mTimeNodeThreadLocal.set(timeNode);
            }
            if (timeNode.m_IsHasStart) {
                throw new IllegalStateException("Did you forgot to call end() ?");
            }

            timeNode.m_IsHasStart = true;
            timeNode.m_Start = System.currentTimeMillis();
        }
    }

    /**
     * The flag is cleared before logging, so the same node can start again at once. A null tag
     * falls back to LOG_TAG; msg is concatenated as is, so a null msg prints as "null".
     */
    public static void end(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 6384, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 6384, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            TimeNode timeNode = mTimeNodeThreadLocal.get();
            if (timeNode == null) {
                throw new IllegalStateException("Never has not start()! do you want to end() ?");
            }
            if (!timeNode.m_IsHasStart) {
                throw new IllegalStateException("Did you forgot to call start() ?");
            }

            timeNode.m_IsHasStart = false;
            timeNode.m_End = System.currentTimeMillis();
            // Example: start at 1000 ms and end at 1250 ms gives consume 250, logged as "<msg>
            // consume: 250 ms".
            long consume = timeNode.m_End - timeNode.m_Start;
            if (tag == null) {
                Log.w(LOG_TAG, msg + " consume: " + consume + " ms");
            } else {
                Log.w(tag, msg + " consume: " + consume + " ms");
            }
        }
    }

    /**
     * Same contract as start(), but the node is looked up by id in the shared map rather than per
     * thread.
     */
    public static void start(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 6385, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 6385, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            TimeNode timeNode = mTimeNodesMapWithId.get(id);
            if (timeNode == null) {
                timeNode = new TimeNode();
                mTimeNodesMapWithId.put(id, timeNode);
            }
            if (timeNode.m_IsHasStart) {
                throw new IllegalStateException("Did you forgot to call end(" + id + ") ?");
            }

            timeNode.m_IsHasStart = true;
            timeNode.m_Start = System.currentTimeMillis();
        }
    }

    /**
     * Throws when the id was never started or was already ended; otherwise it logs exactly like
     * end(tag, msg).
     */
    public static void end(int id, String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), tag, msg}, null, changeQuickRedirect, true, 6386, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), tag, msg}, null, changeQuickRedirect, true, 6386, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
        } else {
            TimeNode timeNode = mTimeNodesMapWithId.get(id);
            if (timeNode == null) {
                throw new IllegalStateException("Never has not start(" + id + ")! do you want to end() ?");
            }
            if (!timeNode.m_IsHasStart) {
                throw new IllegalStateException("Did you forgot to call start(" + id + ") ?");
            }

            timeNode.m_IsHasStart = false;
            timeNode.m_End = System.currentTimeMillis();
            long consume = timeNode.m_End - timeNode.m_Start;
            if (tag == null) {
                Log.w(LOG_TAG, msg + " consume: " + consume + " ms");
            } else {
                Log.w(tag, msg + " consume: " + consume + " ms");
            }
        }
    }

    /**
     * m_IsHasStart is true only between a start and its matching end; m_End is used only to
     * compute the logged duration.
     */
    private static class TimeNode {
        boolean m_IsHasStart;
        long m_Start;
        long m_End;
    }
}
