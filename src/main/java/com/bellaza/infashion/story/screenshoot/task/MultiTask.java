/*
 * Counts completion reports from a fixed or growing number of sub-tasks and fires onAllComplete
 * once, when the count reaches the total. In this base class, successes and failures both advance
 * the count. Subclasses decide what finishing and abandoning do.
 */
package com.bellaza.infashion.story.screenshoot.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;

public abstract class MultiTask implements MultiTaskCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Can grow after construction through setTotalCount or addTotalCount.
     */
    public int totalCount;
    public int completeCount;
    /**
     * Set after completion as well as on abandon, so it marks the task finished either way.
     */
    public boolean abandon;

    public MultiTask(int totalCount) {
        completeCount = 0;
        this.totalCount = totalCount;
    }

    @Override
    public synchronized void onSingleSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20659, new Class[0], Void.TYPE);
            return;
        }
        if (!abandon) {
            completeCount++;
            // Example: with a total of 3, the reports success, fail and success bring the count to
            // 3 on the third, which runs onAllComplete. A total of 0 completes on the first
            // report.
            if (completeCount >= totalCount) {
                onAllComplete();
                // The flag is set after onAllComplete returns, so any later report is ignored.
                abandon = true;
            }
        }
    }

    @Override
    public synchronized void onSingleFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20660, new Class[0], Void.TYPE);
            return;
        }
        if (!abandon) {
            completeCount++;
            if (completeCount >= totalCount) {
                onAllComplete();
                abandon = true;
            }
        }
    }

    public abstract void onAllComplete();

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void addTotalCount() {
        totalCount++;
    }

    public abstract void abandon();
}
