/*
 * Base for one identified unit of batch work; doTask builds its result and receives the
 * result-collection object shared by the whole batch.
 */
package com.bellaza.infashion.lib.download;

public abstract class BaseTask<T extends BaseTaskResult> {
    protected String mId;
    public BaseTask(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
    public abstract T doTask(Object resultCollection) throws Exception;
}
