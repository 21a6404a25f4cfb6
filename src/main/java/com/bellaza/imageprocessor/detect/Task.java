/*
 * Mutable pair of a worker name and the job that worker should handle.
 */
package com.bellaza.imageprocessor.detect;

public class Task {
    public String mWorkerName;
    public Object mJob;

    public void setParam(String workerName, Object job) {
        this.mWorkerName = workerName;
        this.mJob = job;
    }
}
