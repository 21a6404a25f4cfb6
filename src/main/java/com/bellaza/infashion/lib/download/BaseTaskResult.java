/*
 * Holds a task's string id. Subclasses reach it as mId, and setId can replace it after
 * construction.
 */
package com.bellaza.infashion.lib.download;

/**
 * BatchTaskHelper中一个任务的结果，以任务id区分
 */
public class BaseTaskResult {

    protected String mId;

    public BaseTaskResult(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }
}
