package com.bellaza.infashion.usercenter.function.msgcenter;

/**
 * Told by a TimingTaskable when its run has finished, so that a periodic task can be queued again.
 */
public interface IGotResult {
    void onGotResult();
}
