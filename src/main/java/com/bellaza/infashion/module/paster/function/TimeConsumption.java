/*
 * Measures the wall-clock time between paired start and end calls and logs it at warning level.
 * Two separate slots exist: a node kept per thread for the no-argument start()/end(), and a shared
 * map of nodes keyed by an int id, so that one measurement can begin on one thread and finish on
 * another. Each node holds a started flag and two timestamps. Calling start twice without end, or
 * end without start, throws IllegalStateException. Nodes are reused and never removed.
 */
package com.bellaza.infashion.module.paster.function;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 耗时统计
 * */
public class TimeConsumption {
    
    private final static String LOG_TAG = "TimeConsumption";
    
    private TimeConsumption() {
        
    }
    
    /**
     * Each thread gets its own node, so threads never disturb each other's timings, but one thread
     * can run only one no-id measurement at a time; nesting start() calls throws.
     */
    private static ThreadLocal<TimeNode> mTimeNodeThreadLocal = new ThreadLocal<TimeConsumption.TimeNode>();
    
    /**
     * Nodes stay in the map after end(id), so a later start(id) reuses the same node; ids need
     * only be unique among measurements running at once.
     */
    private static Map<Integer, TimeNode> mTimeNodesMapWithId = new ConcurrentHashMap<Integer, TimeConsumption.TimeNode>();
    
    public static void start() {
        TimeNode timeNode = mTimeNodeThreadLocal.get();
        if (timeNode == null) {
            timeNode = new TimeNode();
            mTimeNodeThreadLocal.set(timeNode);
        }
        
        // The flag enforces strict alternation: start, end, start, end.
        if (timeNode.m_IsHasStart) {
            throw new IllegalStateException("Did you forgot to call end() ?");
        }
        timeNode.m_IsHasStart = true;
        // currentTimeMillis is wall-clock time, so a change to the system clock between start and
        // end shifts the logged value.
        timeNode.m_Start = System.currentTimeMillis();
    }
    
    public static void end(String tag, String where) {
        TimeNode timeNode = mTimeNodeThreadLocal.get();
        if (timeNode == null) {
            throw new IllegalStateException("Never has not start()! do you want to end() ?");
        }
        
        if (!timeNode.m_IsHasStart) {
            throw new IllegalStateException("Did you forgot to call start() ?");
        }
        timeNode.m_IsHasStart = false;
        timeNode.m_End = System.currentTimeMillis();
        
        // Example: start at 1000 ms and end at 1250 ms log "where consume: 250 ms".
        long consume = timeNode.m_End - timeNode.m_Start;
        // A null tag falls back to the class's own log tag.
        if (tag == null) {
            Log.w(LOG_TAG, where + " consume: " + consume + " ms");
        } else {
            Log.w(tag, where + " consume: " + consume + " ms");
        }
    }
    
    private static class TimeNode {
        boolean m_IsHasStart;
        long m_Start;
        long m_End;
    }
    
    /** 下方id相关的耗时统计方法可以多次调用，不必在同一个线程里面，方便跨线程耗时统计
     * */
    public static void start(int id) {
        TimeNode timeNode = mTimeNodesMapWithId.get(id);
        // The first start for an id creates its node; end(id) for an id never started throws
        // instead.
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
    
    public static void end(int id, String tag, String where) {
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
            Log.w(LOG_TAG, where + " consume: " + consume + " ms");
        } else {
            Log.w(tag, where + " consume: " + consume + " ms");
        }
    }
}
