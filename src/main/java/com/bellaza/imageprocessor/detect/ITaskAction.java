/*
 * Contract for handing detection jobs to a named worker or key.
 */
package com.bellaza.imageprocessor.detect;

/**
 *
 * @Description: 检测任务处理
 */
public interface ITaskAction<Job> {
    public void putTask(String workerName, Job... jobs);
    public void invoke(String key , Job... jobs);
}
