/*
 * Work for TimingHttpReqProcesser; excuteTask must call resultNotify, or repeating runs stop.
 */
package com.bellaza.infashion.usercenter.function.msgcenter;

public interface TimingTaskable {
    boolean isOneShot();

    long getPeriod();

    void excuteTask(IGotResult resultNotify);
}
