/*
 * Turns System.nanoTime readings into presentation times measured from a start point. The start is
 * set by the first getPTS call, which returns 0. updatePauseTime notes when a pause began.
 * updateStartTime moves the start forward by the paused span, so timestamps continue without a
 * gap. getPTSus gives the same value in microseconds.
 */
package com.bellaza.app.mv.hardencoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeStamp {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long startTimeNs = 0;
    private long pauseStartNs = 0;
    private long lastTimeNs = 0;
    private long totalPauseNs = 0;
    private boolean isPaused = false;
    public TimeStamp () {
    }

    public void updateStartTime() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 914, new Class[0], Void.TYPE)) {
           PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 914, new Class[0], Void.TYPE);
           return;
       }
        // Only acts when a pause is pending. Example: start 1,000 ns, pause at 5,000, resume at
        // 8,000 gives start 4,000, so a read at 9,000 returns 5,000.
        if (pauseStartNs != 0) {
            startTimeNs += System.nanoTime() - pauseStartNs;
            pauseStartNs = 0;
        }
    }

    public void updatePauseTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 915, new Class[0], Void.TYPE);
            return;
        }
        // Repeated pause calls keep the first mark until updateStartTime clears it.
        if (pauseStartNs == 0) {
            pauseStartNs = System.nanoTime();
        }

    }

    public long getPTSns() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 916, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 916, new Class[0], Long.TYPE)).longValue();
        }
        return getPTSnsByTime(System.nanoTime());
    }

    public long getPTSnsByTime(long time) {
        long result = 0;
        // A start of zero means not started. This call latches time as the start and returns 0;
        // later calls return time minus start.
        if(startTimeNs == 0) {
            startTimeNs = time;
        } else {
            result = time - startTimeNs;
        }
        return result;
    }
    public long getPTSus() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 917, new Class[0], Long.TYPE)) {
           return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 917, new Class[0], Long.TYPE)).longValue();
       }
       // Integer division truncates, so 1,999 ns gives 1 µs.
       return getPTSns() / 1000L;
    }
}
