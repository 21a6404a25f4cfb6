/*
 * Measures wall-clock time between a start call and an end call and logs the milliseconds at warn
 * level. The no-argument start() and end(tag, log) pair keeps one stopwatch per thread in a
 * ThreadLocal, while start(id) and end(id, tag, log) keep one per int id in a map reachable from
 * any thread. Each stopwatch must alternate start then end: starting twice, or ending without a
 * running start, throws IllegalStateException. Every public method first defers to
 * changeQuickRedirect when PatchProxy reports support.
 */
package com.bellaza.infashion.lib.function;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeConsumption {

    private static final String LOG_TAG = "TimeConsumption";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One node per thread, so timings on different threads do not interfere, but a thread can time
     * only one span at a time this way.
     */
    private static ThreadLocal<TimeNode> mTimeNodeThreadLocal = new ThreadLocal<TimeNode>();
    /**
     * Nodes are never removed, so each id used keeps its node for reuse by later calls.
     */
    private static Map<Integer, TimeNode> mTimeNodesMapWithId = new ConcurrentHashMap<>();


    private TimeConsumption() {
    }

    public static void start() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10261, new Class[0], Void.TYPE);
            return;
        }
        // The node is created on a thread's first start() and reused after that.
        TimeNode timeNode = mTimeNodeThreadLocal.get();
        if (timeNode == null) {
            timeNode = new TimeNode();
            mTimeNodeThreadLocal.set(timeNode);
        }
        // Nesting is not allowed: a second start() before end() throws instead of restarting the
        // clock.
        if (timeNode.m_IsHasStart) {
            throw new IllegalStateException("Did you forgot to call end() ?");
        } else {
            timeNode.m_IsHasStart = true;
            timeNode.m_Start = System.currentTimeMillis();
        }
    }

    public static void end(String tag, String log) {
        if (PatchProxy.isSupport(new Object[]{tag, log}, null, changeQuickRedirect, true, 10262, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, log}, null, changeQuickRedirect, true, 10262, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        TimeNode timeNode = mTimeNodeThreadLocal.get();

        // Two distinct failures: a null node means start() never ran on this thread, and a false
        // flag means the last start() was already ended.
        if (timeNode == null) {
            throw new IllegalStateException("Never has not start()! do you want to end() ?");
        } else {
            if (!timeNode.m_IsHasStart) {
                throw new IllegalStateException("Did you forgot to call start() ?");
            } else {
                timeNode.m_IsHasStart = false;
                timeNode.m_End = System.currentTimeMillis();
                // Example: a start at 1000 ms and an end at 1250 ms logs "<log> consume: 250 ms".
                // Because currentTimeMillis is used, a change to the system clock in between
                // shifts the result.
                final long consume = timeNode.m_End - timeNode.m_Start;
                // A null tag falls back to the class's own log tag.
                if (tag == null) {
                    Log.w(LOG_TAG, log + " consume: " + consume + " ms");
                } else {
                    Log.w(tag, log + " consume: " + consume + " ms");
                }
            }
        }
    }

    public static void start(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 10263, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 10263, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Unlike the thread-local pair, an id can be started on one thread and ended on another.
        TimeNode timeNode = mTimeNodesMapWithId.get(id);
        if (timeNode == null) {
            timeNode = new TimeNode();
            mTimeNodesMapWithId.put(id, timeNode);
        }
        if (timeNode.m_IsHasStart) {
            throw new IllegalStateException("Did you forgot to call end(" + id + ") ?");
        } else {
            timeNode.m_IsHasStart = true;
            timeNode.m_Start = System.currentTimeMillis();
        }
    }

    public static void end(int id, String tag, String log) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), tag, log}, null, changeQuickRedirect, true, 10264, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), tag, log}, null, changeQuickRedirect, true, 10264, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        TimeNode timeNode = mTimeNodesMapWithId.get(id);

        if (timeNode == null) {
            throw new IllegalStateException("Never has not start(" + id + ")! do you want to end() ?");
        } else {
            if (!timeNode.m_IsHasStart) {
                throw new IllegalStateException("Did you forgot to call start(" + id + ") ?");
            } else {
                timeNode.m_IsHasStart = false;
                timeNode.m_End = System.currentTimeMillis();
                final long consume = timeNode.m_End - timeNode.m_Start;
                if (tag == null) {
                    Log.w(LOG_TAG, log + " consume: " + consume + " ms");
                } else {
                    Log.w(tag, log + " consume: " + consume + " ms");
                }
            }
        }
    }

    /**
     * m_IsHasStart is true only between a start and its end; m_End just keeps the last end time.
     */
    private static class TimeNode {
        boolean m_IsHasStart = false;
        long m_Start = 0;
        long m_End = 0;
    }
}
