/*
 * Measures elapsed wall-clock milliseconds between paired start and end calls and logs the result
 * at warning level. Two independent modes exist: the no-argument pair keeps one timer per thread,
 * while the code-keyed pair shares timers across threads by integer key. Every start must be
 * followed by its matching end before the same timer starts again, or an IllegalStateException is
 * thrown.
 */
package com.bellaza.delegate.utils;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeConsumeStat {

    /**
     * One timer per calling thread, so untagged start/end pairs on different threads never
     * interfere.
     */
    private static ThreadLocal<TimerState> threadTimers = new ThreadLocal<>();
    /**
     * Timers keyed by caller-chosen code; the map is concurrent, but one code used from two
     * threads at once still shares a single TimerState.
     */
    private static Map<Integer, TimerState> timers = new ConcurrentHashMap<>();

    private static final class TimerState {
        boolean running;
        long startTime;
        long endTime;
    }

    private TimeConsumeStat() {
    }

    /**
     * Lazily creates this thread's timer, then rejects a second start while one is still running,
     * so intervals cannot overlap on one thread.
     */
    public static void start() {
        TimerState timerState = threadTimers.get();
        if (timerState == null) {
            timerState = new TimerState();
            threadTimers.set(timerState);
        }

        if (timerState.running) {
            throw new IllegalStateException("Did you forgot to call end() ?");
        }

        timerState.running = true;
        timerState.startTime = System.currentTimeMillis();
    }

    /**
     * Fails if this thread never started or already ended; otherwise stops the timer and logs,
     * e.g. start at 1000 ms and end at 1250 ms logs "name consume: 250 ms".
     */
    public static void end(String tag, String name) {
        TimerState timerState = threadTimers.get();
        if (timerState == null) {
            throw new IllegalStateException("Never has not start()! do you want to end() ?");
        }

        if (!timerState.running) {
            throw new IllegalStateException("Did you forgot to call start() ?");
        }

        timerState.running = false;
        timerState.endTime = System.currentTimeMillis();
        long result = timerState.endTime - timerState.startTime;
        // A null tag falls back to the class name as the log tag.
        if (tag == null) {
            Log.w("TimeConsumeStat", name + " consume: " + result + " ms");
        } else {
            Log.w(tag, name + " consume: " + result + " ms");
        }
    }

    /**
     * Same rules as start(), but the state is found by code, so start(1) and start(2) can run side
     * by side.
     */
    public static void start(int code) {
        TimerState timerState = timers.get(code);
        if (timerState == null) {
            timerState = new TimerState();
            timers.put(code, timerState);
        }

        if (timerState.running) {
            throw new IllegalStateException("Did you forgot to call end(" + code + ") ?");
        }

        timerState.running = true;
        timerState.startTime = System.currentTimeMillis();
    }

    /**
     * Ends only the timer for this code; its state stays in the map and is reused by the next
     * start(code).
     */
    public static void end(int code, String tag, String name) {
        TimerState timerState = timers.get(code);
        if (timerState == null) {
            throw new IllegalStateException("Never has not start(" + code + ")! do you want to end() ?");
        }

        if (!timerState.running) {
            throw new IllegalStateException("Did you forgot to call start(" + code + ") ?");
        }

        timerState.running = false;
        timerState.endTime = System.currentTimeMillis();
        long result = timerState.endTime - timerState.startTime;
        if (tag == null) {
            Log.w("TimeConsumeStat", name + " consume: " + result + " ms");
        } else {
            Log.w(tag, name + " consume: " + result + " ms");
        }
    }
}
