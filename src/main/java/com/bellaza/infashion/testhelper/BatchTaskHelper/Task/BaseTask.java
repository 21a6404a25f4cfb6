/*
 * Base for the detection tasks: keeps the id that each result is built with, and leaves doTask's
 * work and its use of the attachment to subclasses.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Task;

/**
 * @des 定义的任务执行接口，通过不同的实现方式来实现相关的操作。
 */

public abstract class BaseTask<T extends BaseTaskResult> {

    protected String mId;

    public BaseTask(final String id){
        mId = id;
    }

    public String getId() {
        return mId;
    }

    abstract public T doTask(Object objAttach) throws Exception;
}
