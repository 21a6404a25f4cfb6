/*
 * Measures elapsed wall-clock time between paired start and end calls and logs the result as a
 * warning. There are two modes: the no-id methods keep one timer per thread in a ThreadLocal, and
 * the id methods keep timers in a static map shared by all threads. Calls must alternate start,
 * end for each timer. A second start without an end, or an end without a start, throws
 * IllegalStateException, so nested timing needs distinct ids.
 */
package com.bellaza.infashion.module.tag.function;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeConsumption {
	private static final String LOG_TAG = "TimeConsumption";
	private static ThreadLocal<TimeNode> mTimeNodeThreadLocal = new ThreadLocal<TimeNode>();
	/**
	 * Nodes are never removed, so each id keeps its node and reuses it for later start and end
	 * pairs.
	 */
	private static Map<Integer, TimeNode> mTimeNodesMapWithId = new ConcurrentHashMap<Integer, TimeConsumption.TimeNode>();
	private TimeConsumption(){}
	
	public static void start() {
		TimeNode timeNode = mTimeNodeThreadLocal.get();
		if(timeNode == null) {
			timeNode = new TimeNode();
			mTimeNodeThreadLocal.set(timeNode);
		}
		if(timeNode.m_IsHasStart) {
			throw new IllegalStateException("Did you forgot to call end() ?");
		} else {
			timeNode.m_IsHasStart = true;
			timeNode.m_Start = System.currentTimeMillis();
		}
	}
	
	public static void end(String log_tag, String msg) {
		TimeNode timeNode = mTimeNodeThreadLocal.get();
		if(timeNode == null) {
			throw new IllegalStateException("Never has not start()! do you want to end() ?");
		} else {
			if(!timeNode.m_IsHasStart) {
				throw new IllegalStateException("Did you forgot to call start() ?");
			} else {
				timeNode.m_IsHasStart = false;
				timeNode.m_End = System.currentTimeMillis();
				// With start at 1000 ms and end at 1250 ms this logs "msg consume: 250 ms".
				long consume = timeNode.m_End - timeNode.m_Start;
				// A null tag falls back to the class's own "TimeConsumption" tag.
				if(log_tag == null) {
					Log.w(LOG_TAG, msg + " consume: " + consume + " ms");
				} else {
					Log.w(log_tag, msg + " consume: " + consume + " ms");
				}
			}
		}
	}
	
	public static void start(int id) {
		TimeNode timeNode = mTimeNodesMapWithId.get(id);
		// The first start for an id creates its node; later starts reuse it.
		if(timeNode == null) {
			timeNode = new TimeNode();
			mTimeNodesMapWithId.put(id, timeNode);
		}
		if(timeNode.m_IsHasStart) {
			throw new IllegalStateException("Did you forgot to call end(" + id + ") ?");
		} else {
			timeNode.m_IsHasStart = true;
			timeNode.m_Start = System.currentTimeMillis();
		}
	}
	
	public static void end(int id, String log_tag, String msg) {
		TimeNode timeNode = mTimeNodesMapWithId.get(id);
		if(timeNode == null) {
			throw new IllegalStateException("Never has not start(" + id + ")! do you want to end() ?");
		} else {
			if(!timeNode.m_IsHasStart) {
				throw new IllegalStateException("Did you forgot to call start(" + id + ") ?");
			} else {
				timeNode.m_IsHasStart = false;
				timeNode.m_End = System.currentTimeMillis();
				long consume = timeNode.m_End - timeNode.m_Start;
				if(log_tag == null) {
					Log.w(LOG_TAG, msg + " consume: " + consume + " ms");
				} else {
					Log.w(log_tag, msg + " consume: " + consume + " ms");
				}
			}
		}
	}
	
	/**
	 * Holds one timer's state; m_IsHasStart is what enforces the start-before-end order.
	 */
	private static class TimeNode {
		public TimeNode() {
		}
		boolean m_IsHasStart;  //是否进入了start() 的意思
		long m_Start;
		long m_End;
	}
}
